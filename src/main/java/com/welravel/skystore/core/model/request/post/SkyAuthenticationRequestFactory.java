/*
 * Creates authentication POST requests that send a ServerAuthenticateRequest as the body and
 * deliver the response as a String. Every request shares the factory's object mapper and header
 * provider.
 */
package com.welravel.skystore.core.model.request.post;

import com.android.volley.Request;
import com.android.volley.Response;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.PostRequestFactory;
import com.welravel.skystore.core.model.vo.server.signin.ServerAuthenticateRequest;

/**
 * Builds SkyAuthenticationRequests.
 */
public class SkyAuthenticationRequestFactory implements PostRequestFactory<ServerAuthenticateRequest, String> {

    /**
     * Passed to every request created; the factory itself only stores it.
     */
    private final ObjectMapper objectMapper;
    private final HeaderProvider headerProvider;

    public SkyAuthenticationRequestFactory(ObjectMapper objectMapper, HeaderProvider headerProvider) {
        this.objectMapper = objectMapper;
        this.headerProvider = headerProvider;
    }

    @Override
    public Request<String> createRequest(String url, int method, ServerAuthenticateRequest postData,
                                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The HTTP method is passed through from the caller, so this factory does not fix the
        // method itself.
        return new SkyAuthenticationRequest(objectMapper, url, method, postData, listener, errorListener, headerProvider);
    }

    /**
     * Sign-in responses carry no signature; the key is not used by these requests.
     */
    @Override
    public void setSignatureCheckingRequests(String key) {
    }
}
