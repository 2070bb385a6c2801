// Stand-in for Volley's NetworkResponse (the app uses a modified Volley that no registry serves).
package com.android.volley;

import java.util.Collections;
import java.util.Map;

/** Status, body and headers of one HTTP answer (or of a cache entry standing in for one). */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    /** True when the server answered 304 and data comes from the cache. */
    public final boolean notModified;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers != null ? headers : Collections.<String, String>emptyMap();
        this.notModified = notModified;
    }

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this(200, data, headers, false);
    }
}
