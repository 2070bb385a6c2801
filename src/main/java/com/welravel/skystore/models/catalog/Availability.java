package com.welravel.skystore.models.catalog;

import com.welravel.skystore.support.arrow.strings.Strings;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/** The availability of an asset. */
public enum Availability {
    PreOrder,
    ComingSoon,
    Regular;

    @JsonCreator

    public static Availability fromJsonValue(String value) {
        return fromString(value);
    }

    public static Availability fromString(String value) {
        // Null, blank and unrecognised values all give Regular, so this never returns null.
        Availability result = Regular;

        if (Strings.isNotBlank(value)) {
            // The match ignores case: "PreOrder" and "preorder" both map to PreOrder,
            // and likewise for "ComingSoon" and "Regular".
            for (Availability candidate : values()) {
                if (candidate.name().equalsIgnoreCase(value)) {
                    result = candidate;
                }
            }
        }

        return result;
    }

    @JsonValue
    public String toJsonValue() {
        return this.toString();
    }

    @Override
    public String toString() {
        // The JSON value is lowercase, so ComingSoon becomes "comingsoon".
        return super.toString().toLowerCase();
    }
}
