/*
 * Returns the same converter to every caller, so every request built with this factory shares that
 * one converter and any state it keeps.
 */
package com.welravel.skystore.core.model.request.get;

import com.welravel.skystore.core.model.converter.Converter;

/**
 * Hands out the one converter it was built with.
 */
public class SingleInstanceConverterFactory<F, T> implements ConverterFactory<F, T> {

    private final Converter<F, T> converter;

    public SingleInstanceConverterFactory(Converter<F, T> converter) {
        this.converter = converter;
    }

    @Override
    public Converter<F, T> createConverter() {
        return converter;
    }
}
