package com.welravel.skystore.core.model.converter;

import java.util.Map;

/**
 * Turns a value read from the server (F) into the value the app uses (T). The headers are the
 * response's.
 */
public interface Converter<F, T> {

    T convertFromServerVO(F from, Map<String, String> headers);
}
