/*
 * Creates sign-in POST requests that send a ServerSignInRequest and deliver a
 * ServerSignInResponse. Each request receives the shared object mapper and header provider along
 * with the caller's URL, method and listeners.
 */
package com.welravel.skystore.core.model.request.post;

import com.android.volley.Request;
import com.android.volley.Response;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.PostRequestFactory;
import com.welravel.skystore.core.model.vo.server.signin.ServerSignInRequest;
import com.welravel.skystore.core.model.vo.server.signin.ServerSignInResponse;

/**
 * Builds SkySignInRequests.
 */
public class SkySignInRequestFactory implements PostRequestFactory<ServerSignInRequest, ServerSignInResponse> {

    /**
     * Passed to every request created; the factory itself only stores it.
     */
    private final ObjectMapper objectMapper;
    private final HeaderProvider headerProvider;

    public SkySignInRequestFactory(ObjectMapper objectMapper, HeaderProvider headerProvider) {
        this.objectMapper = objectMapper;
        this.headerProvider = headerProvider;
    }

    @Override
    public Request<ServerSignInResponse> createRequest(String url, int method, ServerSignInRequest postData,
                                                       Response.Listener<ServerSignInResponse> listener, Response.ErrorListener errorListener) {
        // A new request is made on each call, so one factory can serve any number of sign-ins.
        return new SkySignInRequest(objectMapper, url, method, postData, listener, errorListener, headerProvider);
    }

    /**
     * Sign-in responses carry no signature; the key is not used by these requests.
     */
    @Override
    public void setSignatureCheckingRequests(String key) {
    }
}
