/*
 * Small helpers over lists and collections: filtering delegates to MoreCollections, while forEach
 * and map walk a list in order and call a callback on each element.
 */
package com.welravel.skystore.support.util;

import com.welravel.skystore.support.arrow.checks.Preconditions;
import com.welravel.skystore.support.arrow.collections.Lists;
import com.welravel.skystore.support.arrow.collections.MoreCollections;
import com.welravel.skystore.support.arrow.functions.Consumer;
import com.welravel.skystore.support.arrow.functions.Function;
import com.welravel.skystore.support.arrow.functions.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {
    /**
     * Wraps the filtered result in an ArrayList via Lists.newArrayList, so callers of the List
     * overload get a list they can index.
     */
    public static <E> ArrayList<E> filter(List<E> store, Predicate<? super E> predicate) {
        return Lists.newArrayList(MoreCollections.filter(store, predicate));
    }

    public static <E> Collection<E> filter(Collection<E> store, Predicate<? super E> predicate) {
        return MoreCollections.filter(store, predicate);
    }

    /**
     * Runs the callback on each element in iteration order and returns the same list object, so
     * calls can be chained.
     */
    public static <O> List<O> forEach(List<O> elements, Consumer<O> callback) {
        for(O element: elements) {
            callback.accept(element);
        }
        return elements;
    }

    public static <O, T> List<T> map(List<O> elements, Function<O, T> callback) {
        Preconditions.checkNotNull(elements);
        Preconditions.checkNotNull(callback);

        // Sized to the input so the list never has to grow; results keep input order, so [1,2,3]
        // with x -> x*2 gives [2,4,6].
        ArrayList<T> modifiedElements = new ArrayList<>(elements.size());
        for (O element : elements) {
            modifiedElements.add(callback.apply(element));
        }
        return modifiedElements;
    }
}
