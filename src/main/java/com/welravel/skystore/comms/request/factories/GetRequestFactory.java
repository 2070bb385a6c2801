package com.welravel.skystore.comms.request.factories;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Builds the GET request for a URL; the caller queues it.
 */
public interface GetRequestFactory<T> {
    Request<T> createRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener);
}
