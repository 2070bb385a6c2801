/*
 * Sends a ServerAuthenticateRequest through SkyPostRequest and, on success, yields the value of
 * one response header rather than a parsed body.
 */
package com.welravel.skystore.core.model.request.post;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.SkyPostRequest;
import com.welravel.skystore.core.model.vo.server.signin.ServerAuthenticateRequest;
import com.fasterxml.jackson.databind.ObjectMapper;

import lua.StringLookup;

public class SkyAuthenticationRequest extends SkyPostRequest<ServerAuthenticateRequest, String> {

    public SkyAuthenticationRequest(ObjectMapper objMapper, String url, int method, ServerAuthenticateRequest postData, Response.Listener<String> listener, Response.ErrorListener errorListener, HeaderProvider headerProvider) {
        super(objMapper, String.class, url, method, postData, listener, errorListener, headerProvider);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The header name comes from StringLookup, and the body is ignored. A missing header gives
        // a null result, and cache data is taken from the standard HTTP cache headers.
        return Response.success(response.headers.get(StringLookup.get(1069)), HttpHeaderParser.parseCacheHeaders(response));
    }

}
