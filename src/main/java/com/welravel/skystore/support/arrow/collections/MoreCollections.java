package com.welravel.skystore.support.arrow.collections;

import com.welravel.skystore.support.arrow.functions.Predicate;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Collection helpers.
 */
public final class MoreCollections {

    private MoreCollections() {
    }

    /**
     * The elements of collection that match predicate, in iteration order.
     */
    public static <E> Collection<E> filter(Collection<E> collection, Predicate<? super E> predicate) {
        return Iterables.filter(collection, predicate);
    }
}
