package com.welravel.skystore.support.arrow.functions;

/**
 * Takes a value and returns nothing: the arrow name of a2.Consumer.
 */
public interface Consumer<T> extends a2.Consumer<T> {
}
