package com.welravel.skystore.support.arrow.functions;

/**
 * Computes a value that may fail; see NullUtils.performUnsafeAssignment.
 */
public interface Assignment<T> {

    T apply();
}
