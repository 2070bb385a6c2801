/*
 * Catalog sections an asset can belong to, read from JSON without regard to case. Blank text gives
 * null, and text that names no constant gives Unknown. Values are written as lowercased names,
 * such as "movies", which read back to the same constants.
 */
package com.welravel.skystore.models.catalog;

import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.util.StringUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/** The types of catalog sections that an asset can belong to. */
public enum CatalogSectionType {
    Entertainment,
    Movies,
    Sports,
    Na,
    Unknown;

    @JsonCreator

    public static CatalogSectionType fromJsonValue(String value) {
        // Lowercases first, so "MOVIES" and "movies" reach fromString in the same form.
        return Strings.isBlank(value) ? null : fromString(value.toLowerCase()).get();
    }

    public static Optional<CatalogSectionType> fromString(String value) {
        CatalogSectionType result = null;

        if (Strings.isNotBlank(value)) {
            // valueOf needs the exact constant spelling, so the capitalized text must equal a name
            // such as Sports or Na.
            String sentence = StringUtils.capitalizeWord(value);
            try {
                result = valueOf(sentence);
            } catch (IllegalArgumentException e) {
                // Text such as "music" becomes Unknown, and the parse does not fail.
                result = Unknown;
            }
        }

        return Optional.fromNullable(result);
    }

    @JsonValue
    public String toJsonValue() {
        return this.toString();
    }

    @Override
    public String toString() {
        return super.toString().toLowerCase();
    }
}
