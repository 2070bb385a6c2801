/*
 * Sends an encrypted message, wrapped in an AuthenticationRequestDto, as a POST to the given URL.
 * Instead of reading the reply body, it hands the listener the value of one response header.
 */
package com.welravel.skystore.comms.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.models.authentication.AuthenticationRequestDto;
import com.fasterxml.jackson.databind.ObjectMapper;

import lua.StringLookup;

public class SkyAuthenticationRequest extends SkyPostRequest<AuthenticationRequestDto, String> {
    public SkyAuthenticationRequest(ObjectMapper objMapper, HeaderProvider headerProvider, String spId, String encryptedMessage, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // String.class fills the parent's response class, but the reply body is never parsed
        // because parseNetworkResponse below does not call the parent's.
        super(objMapper, String.class, spId, Request.Method.POST, new AuthenticationRequestDto(encryptedMessage), listener, errorListener, headerProvider);
    }

    /**
     * Returns the value of a response header as the result.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // If the header is absent, the listener still gets a success with a null value.
        return Response.success(response.headers.get(StringLookup.lookup(996)), HttpHeaderParser.parseCacheHeaders(response));
    }
}
