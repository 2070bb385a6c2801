package com.welravel.skystore.support.arrow.collections;

import com.welravel.skystore.support.arrow.functions.Predicate;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Searches and filters over iterables.
 */
public final class Iterables {

    private Iterables() {
    }

    /**
     * A new list of the elements that match predicate, in iteration order.
     */
    public static <T> ArrayList<T> filter(Iterable<T> iterable, Predicate<? super T> predicate) {
        ArrayList<T> result = new ArrayList<>();
        for (T element : iterable) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * The first element that matches; throws NoSuchElementException when none does.
     */
    public static <T> T find(Iterable<T> iterable, Predicate<? super T> predicate) {
        for (T element : iterable) {
            if (predicate.apply(element)) {
                return element;
            }
        }
        throw new NoSuchElementException();
    }

    /**
     * The first element that matches, or absent when none does.
     */
    public static <T> Optional<T> tryFind(Iterable<T> iterable, Predicate<? super T> predicate) {
        for (T element : iterable) {
            if (predicate.apply(element)) {
                return Optional.of(element);
            }
        }
        return Optional.absent();
    }

    public static <T> T getFirst(Iterable<? extends T> iterable, T defaultValue) {
        Iterator<? extends T> iterator = iterable.iterator();
        return iterator.hasNext() ? iterator.next() : defaultValue;
    }

    /**
     * The elements as "[a, b, c]".
     */
    public static String toString(Iterable<?> iterable) {
        StringBuilder builder = new StringBuilder("[");
        boolean first = true;
        for (Object element : iterable) {
            if (!first) {
                builder.append(", ");
            }
            first = false;
            builder.append(element);
        }
        return builder.append(']').toString();
    }
}
