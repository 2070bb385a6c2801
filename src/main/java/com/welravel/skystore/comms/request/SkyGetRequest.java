/*
 * Builds a GET request whose JSON reply is read into a fixed DTO class by the ObjectMapper passed
 * in, with headers from a HeaderProvider and cache entries from a CacheStrategy. Volley calls
 * getHeaders when sending and parseNetworkResponse on a worker thread. It then delivers the result
 * to the listener, or goes through deliverError, which logs the failure before passing it on.
 */
package com.welravel.skystore.comms.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.support.util.Log;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import lua.StringLookup;

/**
 * Generic GET request
 *
 */
public class SkyGetRequest<DTO> extends JsonRequest<DTO> {
    /**
     * A null body makes JsonRequest send no body with this GET.
     */
    private static final String EMPTY_REQUEST_BODY = null;

    private final CacheStrategy cacheStrategy;

    private final ObjectMapper objMapper;

    private final Class<DTO> serverDTOclass;

    private final HeaderProvider headerProvider;

    public SkyGetRequest( String spId, Class<DTO> serverDTOclass, ObjectMapper objMapper, Response.Listener<DTO> listener, Response.ErrorListener errorListener, HeaderProvider headerProvider, CacheStrategy cacheStrategy) {
        // spId is used as the full request URL.
        super(Request.Method.GET, spId, EMPTY_REQUEST_BODY, listener, errorListener);
        this.cacheStrategy = cacheStrategy;
        setTag(listener);
        this.objMapper = objMapper;
        this.serverDTOclass = serverDTOclass;
        this.headerProvider = headerProvider;
        // Same policy as the other requests: the default timeout, one retry, and no growth in
        // timeout.
        setRetryPolicy(new DefaultRetryPolicy(TimeoutHelper.getDefaultHttpTimeout(), 1, 0));
        try {
            String headers = "";
            // headerProvider must be non-null, because getHeaders calls it without a check, both
            // here and when the request is sent.
            if (getHeaders() != null) {
                headers = getHeaders().toString();
            }
            Log.v("APP-NET", String.format("New request for GET url: %1$s, Headers: %2$s", getUrl(), headers));
        } catch (AuthFailureError authFailureError) {
            Log.e("APP-NET", "Authentication error", authFailureError);
        } 
    }

    /**
     * Splits the body on a delimiter from StringLookup and logs each piece in 1024-character
     * chunks. For example, a 2500-character block logs as 1024, 1024 and 452 characters. The body
     * is decoded with the platform default charset.
     */
    private void LogBody( String methodName, String logMsg, byte[] data) {
        String delims = StringLookup.lookup(1579);
        String[] jsonBlocks = new String(data).split(delims);
        Log.d(methodName, logMsg);
        for (String jsonBlock : jsonBlocks) {
            int length = jsonBlock.length();
            // log each block in chunks of 1024 characters
            for (int start = 0; start < length; start += 1024) {
                int max = start + 1024;
                if (max < length) {
                    Log.d(methodName, jsonBlock.substring(start, max));
                }
                else {
                    Log.d(methodName, jsonBlock.substring(start, length));
                }
            }
        }
        
    }

    @Override
    public void deliverError(VolleyError error) {
        // The message is logged when present. Otherwise the HTTP status is logged only if a
        // response came back, so an error with neither logs nothing here.
        if (error.getMessage() != null) {
            Log.w("APP-NET", String.format("deliver error: %s", error.getMessage()));
        } else {
            if (error.networkResponse != null) {
                Log.w("APP-NET", String.format("Error for GET url: %1$s Server returned: %2$d", getUrl(), error.networkResponse.statusCode));
            }
        }
        super.deliverError(error);
    }

    /**
     * Headers to use with request
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headerProvider.getHeaders(this);
    }

    /**
     * Parses the response body into the server DTO class.
     */
    @Override
    protected Response<DTO> parseNetworkResponse(NetworkResponse response) {
        try {

            // A null cacheStrategy, or a body that does not fit serverDTOclass, ends as a
            // ParseError for the error listener.
            return Response.success(objMapper.readValue(response.data, serverDTOclass), cacheStrategy.cacheEntryFor(response));
        } catch (final Exception e) {
            Log.e("APP-NET", "Error parsing response", e);
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }
}
