/*
 * Defines a Volley POST whose JSON body is serialized with Jackson from any object, and whose
 * reply is parsed into SignInResultDto. The caller's header map is sent as is. A reply counts as
 * success only when it parses and holds an access token; every other outcome reaches the error
 * listener.
 */
package com.welravel.skystore.authentication.provider.common;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.welravel.skystore.support.arrow.checks.Preconditions;
import com.welravel.skystore.support.util.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import lua.StringLookup;

public class SignInRequest<RequestT> extends JsonRequest<SignInResultDto> {

    /**
     * One mapper is shared by all instances, and unknown properties are ignored, so extra fields
     * in the server's JSON do not cause a ParseError.
     */
    private final static ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    // Filled in by StringLookup.loadStrings in the static initializer
    private final static String TAG = null;

    static {
        StringLookup.loadStrings(SignInRequest.class, 1043);
    }

    private final RequestT bodyObject;
    private final Map<String, String> headers;

    public SignInRequest(String url, RequestT bodyObject, Map<String, String> headers, Response.Listener<SignInResultDto> listener, Response.ErrorListener errorListener) {
        // A null request string is passed to JsonRequest because getBody is overridden to
        // serialize bodyObject. The null checks come after super() because the call to super must
        // be the first statement.
        super(Method.POST, url, null, listener, errorListener);
        Preconditions.checkNotNull(url);
        Preconditions.checkNotNull(bodyObject);
        Preconditions.checkNotNull(headers);
        Preconditions.checkNotNull(listener);
        Preconditions.checkNotNull(errorListener);
        this.bodyObject = bodyObject;
        this.headers = headers;
    }

    @Override
    public byte[] getBody() {
        try {
            // Serialization runs each time Volley asks for the body, and a Jackson failure becomes
            // an unchecked RuntimeException rather than an error-listener call.
            byte[] body = objectMapper.writeValueAsBytes(bodyObject);
            Log.v(TAG, StringLookup.get(1193) + body.length + " bytes");
            return body;
        } catch (JsonProcessingException e) {
            throw new RuntimeException("The request body can't be converted to JSON");
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Log.v(TAG, "getHeaders() Making sign in request for url: " + getUrl());
        Log.v(TAG, "getHeaders() with headers: " + headers.keySet().toString());
        // Returns the caller's own map, so any change the caller makes to it later is reflected in
        // the headers Volley reads from this request.
        return headers;
    }

    @Override
    protected Response<SignInResultDto> parseNetworkResponse(NetworkResponse response) {

        Log.v(TAG, "Response for url: " + getUrl());
        Log.v(TAG, "was: " + response.data.length + " bytes");
        Log.v(TAG, "headers were: " + response.headers);

        Response<SignInResultDto> result;
        try {
            SignInResultDto signInResult = objectMapper.readValue(response.data, SignInResultDto.class);

            // A parsed reply without an access token is still an error. For example, a body of
            // {"error":"invalid_grant"} reaches the error listener as a VolleyError whose message
            // is that raw text, decoded with the platform default charset.
            if (signInResult.getAccessToken() != null) {
                // The cache entry is derived from the response headers.
                result = Response.success(signInResult, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                result = Response.error(new VolleyError(new String(response.data)));
            }
        } catch (Exception e) {
            // Any failure here, including malformed JSON, is wrapped in a ParseError.
            result = Response.error(new ParseError(e));
        }

        return result;
    }
}
