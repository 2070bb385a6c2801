/*
 * Posts a ServerSignInRequest and reads the reply as a ServerSignInResponse, turning each reply
 * into either that object or a SignInError. This holds whether the server signals success or
 * failure. objMapper and responseClass are inherited from SkyPostRequest.
 */
package com.welravel.skystore.core.model.request.post;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.SkyPostRequest;
import com.welravel.skystore.core.model.vo.server.signin.ServerSignInRequest;
import com.welravel.skystore.core.model.vo.server.signin.ServerSignInResponse;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class SkySignInRequest extends SkyPostRequest<ServerSignInRequest, ServerSignInResponse> {

    public SkySignInRequest(ObjectMapper objMapper, String url, int method, ServerSignInRequest postData, Response.Listener<ServerSignInResponse> listener, Response.ErrorListener errorListener, HeaderProvider headerProvider) {
        super(objMapper, ServerSignInResponse.class, url, method, postData, listener, errorListener, headerProvider);
    }

    private ServerSignInResponse parseResponseBody(NetworkResponse response) throws IOException {
        return objMapper.readValue(response.data, responseClass);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // With no response at all, as with a timeout or lost connection, the error passes through
        // unchanged.
        if (volleyError.networkResponse == null) {
            return volleyError;
        } else {
            try {
                // An error body is parsed like a success body so the caller gets its fields inside
                // a SignInError; an unreadable body becomes a ParseError instead.
                final ServerSignInResponse signInResponse = objMapper.readValue(volleyError.networkResponse.data, responseClass);
                return new SignInError(volleyError.networkResponse, signInResponse);
            } catch (IOException e) {
                return new ParseError(e);
            }
        }
    }

    @Override
    protected Response<ServerSignInResponse> parseNetworkResponse(NetworkResponse response) {

        try {
            final ServerSignInResponse signInResponse = parseResponseBody(response);
            // A success status without an access token is still treated as a failed sign-in.
            if (signInResponse.getAccessToken() == null) {
                return Response.error(new SignInError(response, signInResponse));
            } else {
                return Response.success(signInResponse, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (Exception e) {
            // Any failure to read the body is reported as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

}
