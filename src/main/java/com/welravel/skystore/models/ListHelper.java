package com.welravel.skystore.models;

import com.welravel.skystore.support.arrow.functions.Predicate;

import java.util.List;

/**
 * Lookups in lists that may be null.
 */
public class ListHelper {

    /** The first element that matches, or null. */
    public static <T> T find(List<T> list, Predicate<T> predicate) {
        int index = indexOf(list, predicate);
        return index < 0 ? null : list.get(index);
    }

    /** The index of the first element that matches, or -1. */
    public static <T> int indexOf(List<T> list, Predicate<T> predicate) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (predicate.apply(list.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** The last element, or null for an empty list. */
    public static <T> T last(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
