package com.welravel.skystore.core.model.request.get;

import com.welravel.skystore.core.model.converter.Converter;

/**
 * Hands out the converter a request uses to turn its server type F into the client type T.
 */
public interface ConverterFactory<F, T> {

    Converter<F, T> createConverter();
}
