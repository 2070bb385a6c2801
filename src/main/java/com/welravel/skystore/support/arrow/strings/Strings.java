package com.welravel.skystore.support.arrow.strings;

/**
 * Null-safe string tests.
 */
public final class Strings {

    private Strings() {
    }

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isBlank(String string) {
        return string == null || string.trim().isEmpty();
    }

    public static boolean isNotBlank(String string) {
        return !isBlank(string);
    }

    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }
}
