package com.welravel.skystore.services;

import com.android.volley.VolleyError;

/**
 * A server call that reports its outcome to one of two callbacks.
 */
public interface AsyncTransaction<T> {

    interface SuccessCallback<T> {
        void onSuccess(T result);
    }

    interface ErrorCallback {
        void onError(VolleyError error);
    }

    void execute(SuccessCallback<T> successCallback, ErrorCallback errorCallback);
}
