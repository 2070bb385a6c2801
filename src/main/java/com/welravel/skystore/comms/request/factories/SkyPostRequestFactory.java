/*
 * Passes the mapper, the response class B and the header provider into each request it builds. Its
 * one mutable field, signatureKey, picks the request type: requests are plain SkyPostRequests
 * until setSignatureCheckingRequests is called, and after that each request also carries the key.
 */
package com.welravel.skystore.comms.request.factories;

import com.android.volley.Request;
import com.android.volley.Response;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.SkyPostRequest;
import com.welravel.skystore.comms.request.SkySignedPostRequest;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Builds SkyPostRequests, or SkySignedPostRequests once a signature key is set.
 */
public class SkyPostRequestFactory<A, B> implements PostRequestFactory<A, B> {
    private final ObjectMapper objectMapper;
    private final Class<B> responseClass;
    private final HeaderProvider headerProvider;
    private String signatureKey;

    public SkyPostRequestFactory(ObjectMapper objectMapper, Class<B> responseClass, HeaderProvider headerProvider) {
        this.objectMapper = objectMapper;
        this.responseClass = responseClass;
        this.headerProvider = headerProvider;
    }

    @Override
    public Request<B> createRequest(String url, int method, A body, Response.Listener<B> listener, Response.ErrorListener errorListener) {
        // Checked on each call. Requests built before the key was set stay unsigned, and setting
        // the key back to null returns to plain requests.
        if (signatureKey != null) {
            return new SkySignedPostRequest<>(objectMapper, responseClass, url, method, body, listener, errorListener, headerProvider, signatureKey);
        }
        return new SkyPostRequest<>(objectMapper, responseClass, url, method, body, listener, errorListener, headerProvider);
    }

    @Override
    public void setSignatureCheckingRequests(String key) {
        signatureKey = key;
    }
}
