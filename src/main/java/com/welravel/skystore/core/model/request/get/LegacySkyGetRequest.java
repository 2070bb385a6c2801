/*
 * Issues a Volley GET whose JSON body Jackson reads into a server value object of type F. A
 * Converter then turns it into a client object of type T, and the Converter also sees the response
 * headers. Headers come from a HeaderProvider on each call, cache metadata from a CacheStrategy,
 * and the listener doubles as the request tag. Errors are logged before Volley passes them on, and
 * any failure while reading or converting becomes a ParseError.
 */
package com.welravel.skystore.core.model.request.get;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.TimeoutHelper;
import com.welravel.skystore.core.model.converter.Converter;
import com.welravel.skystore.support.util.Log;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import lua.StringLookup;

public class LegacySkyGetRequest<F, T> extends JsonRequest<T> {

	private final Class<F> serverVOclass;
	private final Converter<F, T> converter;
	private final ObjectMapper objMapper;
	private final HeaderProvider headerProvider;
	private final CacheStrategy cacheStrategy;

	public LegacySkyGetRequest(final String url, final Response.Listener<T> listener,
			Response.ErrorListener errorListener, ObjectMapper objMapper,
			Converter<F, T> converter, Class<F> serverVOclass, HeaderProvider headerProvider,
			CacheStrategy cacheStrategy) {
		// No request body is sent, because JsonRequest is given a null body string.
		super(Method.GET, url, null, listener, errorListener);
		this.cacheStrategy = cacheStrategy;
		// Using the listener as tag lets callers cancel every request tied to it through the
		// queue's cancelAll.
		setTag(listener);
		this.objMapper = objMapper;
		this.converter = converter;
		this.serverVOclass = serverVOclass;
		// Must be assigned before the header log below, because getHeaders reads headerProvider.
		this.headerProvider = headerProvider;
		// Allows one retry; the zero backoff multiplier keeps the timeout the same on that retry.
		setRetryPolicy(new DefaultRetryPolicy(TimeoutHelper.getDefaultHttpTimeout(), 1, 0.0F));

		try {
			// A null header map is logged as an empty string.
			final String theHeaders = getHeaders() == null ? "" : getHeaders().toString();
			Log.v("SKY-NET", String.format("New request for GET url: %1$s, Headers: %2$s",
					getUrl(), theHeaders));
		} catch(AuthFailureError e) {
			Log.e("SKY-NET", "Authentication error", e);
		}

	}

    // Logs the body line by line, in chunks of at most 1024 characters
    private void LogBody(final String tag, final String title, final byte[] theBytes){

        final String theString = new String(theBytes);
        // The text is split on a separator fetched from StringLookup, and each piece is cut into
        // chunks; e.g. a 2500-character piece is logged as 0–1024, 1024–2048 and 2048–2500.
        final String[] allLogs = theString.split( StringLookup.get(1943) );

        Log.d(tag, title);

        for (String theLog : allLogs){
            final int length = theLog.length();
            for (int i = 0; i < length; i += 1024){

                final int chunk = i + 1024;

                if (chunk < length) {
                    Log.d(tag, theLog.substring(i, chunk));
                }
                else {
                    Log.d(tag, theLog.substring(i, length));
                }

            }
        }

    }

	@Override
	public void deliverError(final VolleyError error) {

		// A message takes priority; the HTTP status is logged only when there is no message, and
		// an error with neither is not logged.
		if (error.getMessage() != null){
			Log.w("SKY-NET", String.format("deliver error: %s", error.getMessage()));
		} else {
			final NetworkResponse response = error.networkResponse;
			if (response != null) {
				Log.w("SKY-NET", String.format("Error for GET url: %1$s Server returned: %2$d",
						getUrl(), response.statusCode));
			}
		}

    	super.deliverError(error);
    }

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headerProvider.getHeaders(this);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {

		try {
			final F serverResponse = objMapper.readValue(response.data, serverVOclass);
			final T clientResponse = converter.convertFromServerVO(serverResponse, response.headers);

			// Cache metadata comes from cacheStrategy, not from headers parsed here.
			return Response.success(clientResponse, cacheStrategy.cacheEntryFor(response));
		} catch (Exception e) {
			Log.e("SKY-NET", "Error parsing response", e);
			e.printStackTrace();
			return (Response)Response.error(new ParseError(e));
		}

	}

}
