package com.welravel.skystore.core.model.dispatcher;

import android.os.Bundle;

/**
 * Loads what a screen needs and reports it to its listener T. dispatchForced reloads, bypassing
 * what is already held.
 */
public interface RequestDispatcher<T> {

    void dispatch(T listener, Bundle configuration);

    void dispatchForced(T listener, Bundle configuration);

    void cancelAll();
}
