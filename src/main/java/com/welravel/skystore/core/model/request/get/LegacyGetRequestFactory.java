package com.welravel.skystore.core.model.request.get;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Builds the GET request for a URL whose result is delivered as a T.
 */
public interface LegacyGetRequestFactory<T> {

    Request<T> createRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener);
}
