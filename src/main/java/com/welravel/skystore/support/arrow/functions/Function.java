package com.welravel.skystore.support.arrow.functions;

/**
 * Maps a value of type A to a value of type B.
 */
public interface Function<A, B> {

    B apply(A input);
}
