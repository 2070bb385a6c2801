/*
 * Sends a request whose JSON body is serialized from a body object on demand, and reads the JSON
 * reply into a response class, with headers from a HeaderProvider. The caller chooses the HTTP
 * method, so the class serves any method that carries a body. Subclasses override
 * parseNetworkResponse to read headers or check signatures before, or instead of, the JSON parsing
 * here. Errors are logged in deliverError and then passed to Volley's normal delivery.
 */
package com.welravel.skystore.comms.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.support.util.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import lua.StringLookup;

public class SkyPostRequest<F, T> extends JsonRequest<T> {
    private final HeaderProvider headerProvider;

    protected final Class<T> responseClass;

    private final F bodyObject;

    protected final ObjectMapper objMapper;

    public SkyPostRequest( ObjectMapper objectMapper, Class<T> responseClass, String spId, int postMethod, F bodyObject, final Response.Listener<T> listener, Response.ErrorListener errorListener, HeaderProvider headerProvider) {
        // A null string body is passed up because getBody is overridden to serialize bodyObject
        // each time Volley asks for it.
        super(postMethod, spId, null, listener, errorListener);
        this.headerProvider = headerProvider;
        this.responseClass = responseClass;
        this.bodyObject = bodyObject;
        this.objMapper = objectMapper;
        if ((spId == null) || spId.isEmpty()) {
        } else {
        }
        setTag(listener);
        setRetryPolicy(new DefaultRetryPolicy(TimeoutHelper.getDefaultHttpTimeout(), 1, 0));
        Log.v("APP-NET", String.format("New request for POST url: %s", getUrl()));
        // Headers and payload are logged only when both a provider and a body exist. The provider
        // is asked for headers here and again when the request is sent.
        if ((headerProvider != null) && (bodyObject != null)) {
            try {
                Log.v("APP-NET", String.format(" request headers were: %s", headerProvider.getHeaders(this)));
                Log.v("APP-NET", String.format(" payload was: %s", bodyObject.toString()));
            } catch (AuthFailureError authFailureError) {
                Log.i("APP-NET", "Unexpected authentication error");
            } 
        }
    }

    @Override
    public void deliverError(final VolleyError error) {
        String tag = StringLookup.lookup(2043);
        if (error.getMessage() != null ){
            Log.w(tag, "deliver error", error);
        } else{
            if (error.networkResponse != (null)) {
                Log.w(tag, String.format("Error for POST url: %1$s\nServer returned: %2$d", getUrl(), error.networkResponse.statusCode));
            }
        }
        super.deliverError(error);
    }

    @Override
    public byte[] getBody() {
        try {
            // The body is serialized on each call. A null bodyObject is written as JSON null, and
            // a JsonProcessingException becomes an unchecked exception.
            return objMapper.writeValueAsBytes(bodyObject);
        } catch (JsonProcessingException e) {
            throw new RuntimeException("The request body can't be converted to JSON");
        }
    }

    /**
     * Headers to use with request
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // headerProvider must be non-null here, although the constructor checks it before logging.
        return headerProvider.getHeaders(this);
    }

    /**
     * Parses the response body into the response class; a 204 response yields no object.
     */
    @Override
    protected Response<T> parseNetworkResponse( NetworkResponse response) {
        Log.v("APP-NET", String.format("Parsing response for POST url: %s", getUrl()));
        try {
            T responseObject;
            Response<T> parsedResponse;
            // A 204 reply has no body to read, so the listener gets null and no cache entry is
            // kept. Any other status is parsed and cached according to the reply's HTTP cache
            // headers.
            if (response.statusCode == 204) {
                responseObject = null;
                parsedResponse = Response.success(responseObject, null);
            } else {
                responseObject = objMapper.readValue(response.data, responseClass);
                parsedResponse = Response.success(responseObject, HttpHeaderParser.parseCacheHeaders(response));
            }
            try {
                // The raw body is logged only after parsing has produced the result.
                Log.v("APP-NET", String.format("Parsing response for POST url2: %s", new String(response.data, "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported
            }
            return parsedResponse;
        } catch (final Exception e) {
            // Unlike the GET requests, parse failures are not logged here; they reach the caller
            // only as a ParseError.
            return Response.error(new ParseError(e));
        }
    }
}
