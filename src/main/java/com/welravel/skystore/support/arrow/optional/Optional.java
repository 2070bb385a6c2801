package com.welravel.skystore.support.arrow.optional;

import com.welravel.skystore.support.arrow.functions.Consumer;

/**
 * A value that is either present (never null) or absent.
 */
public final class Optional<T> {

    private static final Optional<Object> ABSENT = new Optional<>(null);

    private final T reference;

    private Optional(T reference) {
        this.reference = reference;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> absent() {
        return (Optional<T>) ABSENT;
    }

    /**
     * Throws NullPointerException when reference is null; use fromNullable for values that may be.
     */
    public static <T> Optional<T> of(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return new Optional<>(reference);
    }

    public static <T> Optional<T> fromNullable(T reference) {
        return reference == null ? Optional.<T>absent() : new Optional<>(reference);
    }

    public boolean isPresent() {
        return reference != null;
    }

    /**
     * Throws IllegalStateException when absent.
     */
    public T get() {
        if (reference == null) {
            throw new IllegalStateException("Optional.get() cannot be called on an absent value");
        }
        return reference;
    }

    public T or(T defaultValue) {
        return reference != null ? reference : defaultValue;
    }

    public T orNull() {
        return reference;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (reference != null) {
            consumer.accept(reference);
        }
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof Optional && java.util.Objects.equals(reference, ((Optional<?>) object).reference);
    }

    @Override
    public int hashCode() {
        return reference == null ? 0 : reference.hashCode();
    }

    @Override
    public String toString() {
        return reference == null ? "Optional.absent()" : "Optional.of(" + reference + ")";
    }
}
