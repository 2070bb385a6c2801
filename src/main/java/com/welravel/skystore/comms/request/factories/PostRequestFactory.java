package com.welravel.skystore.comms.request.factories;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Builds a request that sends a body of type A with the given method and parses a B.
 */
public interface PostRequestFactory<A, B> {
    Request<B> createRequest(String url, int method, A body, Response.Listener<B> listener, Response.ErrorListener errorListener);

    /**
     * From now on, responses must be signed with this key (see SkySignedPostRequest).
     */
    void setSignatureCheckingRequests(String key);
}
