package com.welravel.skystore.models;

import java.util.Collections;
import java.util.List;

import lua.StringLookup;

/**
 * Convenience class that provides methods and fallbacks values
 * for sanitizing null object references.
 */
public class SanitizationUtils {
    /**
     * This method will return an empty list
     * if a null reference is provided.
     */
    public static <T> List<T> sanitizeList(List<T> source) {
        // A non-null list is returned as the same instance. The empty fallback is immutable, so
        // callers must not add to it.
        return source == null ? Collections.<T>emptyList() : source;
    }

    /**
     * This method will return a fallback string
     * if a null reference is provided.
     */
    public static String sanitizeString(String string) {
        // Null maps to the string looked up under key 655. A non-null value passes through
        // unchanged.
        return string == null ? StringLookup.get(655) : string;
    }
}
