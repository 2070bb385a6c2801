package com.welravel.skystore.comms.headers;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.util.Map;

/**
 * Supplies the headers a request is sent with. Wrapping providers add to the map they get from
 * the provider they wrap, so implementations return a new mutable map.
 */
public interface HeaderProvider {
    <T> Map<String, String> getHeaders(Request<T> req) throws AuthFailureError;
}
