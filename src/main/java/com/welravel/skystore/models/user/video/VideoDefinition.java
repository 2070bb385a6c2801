/*
 * Lists the video definitions HD, SD and Unknown and converts them to and from text for JSON and
 * Parcels.
 */
package com.welravel.skystore.models.user.video;

import com.welravel.skystore.support.arrow.collections.Iterables;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;

public enum VideoDefinition {
    HD,
    SD,
    Unknown;

    @JsonCreator
    public static VideoDefinition fromJsonValue(String value) {
        // Blank input gives null here, unlike fromString. Otherwise the text is uppercased first;
        // for example, " hd " becomes " HD ", which fromString trims and matches to HD.
        return Strings.isBlank(value) ? null : fromString(value.toUpperCase());
    }

    public static VideoDefinition fromString(String value) {
        // Trims the text and matches constant names case-insensitively; blank or unmatched text
        // falls back to Unknown. For example, "4K" gives Unknown and "unknown" matches Unknown
        // itself.
        return Strings.isNotBlank(value)
                ? Iterables.tryFind(Arrays.asList(values()), (VideoDefinition currentValue) -> currentValue.name().equalsIgnoreCase(value.trim())).or(Unknown)
                : Unknown;
    }

    @JsonValue
    public String toJsonValue(){
        // toString is not overridden, so the JSON value is the constant name, such as "SD", which
        // fromJsonValue reads back.
        return toString();
    }
}
