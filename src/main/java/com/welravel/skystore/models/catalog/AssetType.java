/*
 * Asset types from the catalog, read from JSON without regard to case. Blank text gives null, and
 * text that names no constant gives Unknown. toString is not overridden, so values are written
 * with their constant spelling, such as "Boxset".
 */
package com.welravel.skystore.models.catalog;

import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.util.StringUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/** The types of assets that can be returned from the Catalog. */
public enum AssetType {
    Programme,
    Episode,
    Franchise,
    Season,
    Boxset,
    Unknown;

    @JsonCreator

    public static AssetType fromJsonValue(String value) {
        // Lowercases first, so "BOXSET" and "boxset" reach fromString in the same form.
        return Strings.isBlank(value) ? null : fromString(value.toLowerCase()).get();
    }

    public static Optional<AssetType> fromString(String value) {
        AssetType result = null;

        if (Strings.isNotBlank(value)) {
            // valueOf needs the exact constant spelling, so the capitalized text must equal a name
            // such as Episode.
            String sentence = StringUtils.capitalizeWord(value);
            try {
                result = valueOf(sentence);
            } catch (IllegalArgumentException e) {
                // Unrecognised text, such as "movie", becomes Unknown rather than failing the
                // parse.
                result = Unknown;
            }
        }

        return Optional.fromNullable(result);
    }

    @JsonValue
    public String toJsonValue() {
        return this.toString();
    }
}
