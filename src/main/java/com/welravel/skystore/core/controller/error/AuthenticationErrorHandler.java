/*
 * Covers two kinds of failed call: a Volley request, and an AsyncTransaction with its own success
 * and error callbacks. cancelAll is available for both.
 */
package com.welravel.skystore.core.controller.error;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welravel.skystore.services.AsyncTransaction;

/**
 * Retries the calls that failed because the session expired, once the session is renewed.
 */
public interface AuthenticationErrorHandler {

    /**
     * Only an HTTP 401 status counts. A null error, or one that carries no network response, gives
     * false instead of throwing.
     */
    static boolean isUnauthorizedError(VolleyError error) {
        return error != null && error.networkResponse != null && error.networkResponse.statusCode == 401;
    }

    boolean handleAuthenticationError(VolleyError error, Request request);

    <DTO> boolean handleAuthenticationError(AsyncTransaction<DTO> command, AsyncTransaction.SuccessCallback<DTO> successCallback, AsyncTransaction.ErrorCallback errorCallback);

    void cancelAll();
}
