package com.welravel.skystore.core.model.converter.request;

/**
 * Turns a value of the app (C) into the form the server takes (S).
 */
public interface RequestConverter<C, S> {

    S convertFromClientVO(C clientVO);
}
