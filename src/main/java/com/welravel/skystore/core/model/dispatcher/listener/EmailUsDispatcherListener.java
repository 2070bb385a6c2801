/*
 * Receives either the raw response text with its HTTP status code, or the Volley error with its
 * request.
 */
package com.welravel.skystore.core.model.dispatcher.listener;

import com.android.volley.Request;
import com.android.volley.VolleyError;

public interface EmailUsDispatcherListener {

    void onResponse(String response, int responseCode);

    void onDispatchError(VolleyError error, Request<?> request);
}
