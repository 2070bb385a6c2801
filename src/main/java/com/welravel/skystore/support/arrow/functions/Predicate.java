package com.welravel.skystore.support.arrow.functions;

/**
 * Tells whether a value matches.
 */
public interface Predicate<T> {

    boolean apply(T input);
}
