/*
 * Fetches a maintenance page with a plain Volley GET and passes the raw body bytes to a
 * MaintenancePageXMLParser, which produces a MaintenanceInfo for the listener. Headers come from
 * the HeaderProvider, cache metadata from the CacheStrategy, and the listener doubles as the
 * request tag. Because the class extends Request directly, it delivers successful results itself.
 */
package com.welravel.skystore.core.model.request.get;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.TimeoutHelper;
import com.welravel.skystore.core.model.vo.server.MaintenanceInfo;
import com.welravel.skystore.core.util.MaintenancePageXMLParser;
import com.welravel.skystore.support.util.Log;

import java.util.Map;

import lua.StringLookup;

public class MaintenancePageGetRequest extends Request<MaintenanceInfo> {

    private MaintenancePageXMLParser mParser;
    private Response.Listener<MaintenanceInfo> mListener;
	private final HeaderProvider headerProvider;
	private final CacheStrategy cacheStrategy;

    public MaintenancePageGetRequest(String url,
                                     Response.Listener<MaintenanceInfo> listener,
                                     Response.ErrorListener errorListener,
                                     HeaderProvider headerProvider,
                                     CacheStrategy cacheStrategy,
									 MaintenancePageXMLParser parser){
        super(Method.GET, url, errorListener);
        this.mListener = listener;
		this.cacheStrategy = cacheStrategy;
        this.mParser = parser;
		setTag(listener);
		// Set before the header log below, which calls getHeaders and so needs it.
		this.headerProvider = headerProvider;
		// Allows one retry, with the timeout kept unchanged because the backoff multiplier is
		// zero.
		setRetryPolicy(new DefaultRetryPolicy(TimeoutHelper.getDefaultHttpTimeout(), 1, 0.0F));
		try {
			final String theHeaders = getHeaders() == null ? "" : getHeaders().toString();
			Log.i("SKY-NET", String.format("New request for GET url: %1$s, Headers: %2$s",
					getUrl(), theHeaders));
		} catch(AuthFailureError e) {
			Log.e("SKY-NET", "Authentication error", e);
		}

    }

	@Override
	public void deliverError(final VolleyError error) {

		// The log tag here comes from StringLookup, unlike the fixed tag used by the other logs in
		// this class.
		final String tag = StringLookup.get(1681);
		// With a message, the whole error is logged with its stack trace; otherwise only the URL
		// and status are logged, and nothing if there is no response.
		if (error.getMessage() != null){
			Log.w(tag, "Maintenance error", error);
		} else {
			final NetworkResponse response = error.networkResponse;
			if (response != null) {
				Log.w(tag, String.format("Error for GET url: %1$s\nServer returned: %2$d", getUrl(), response.statusCode));
			}
		}

    	super.deliverError(error);
    }

	@Override
	protected void deliverResponse(MaintenanceInfo response) {
		// Request leaves delivery to subclasses, so without this the success listener would never
		// be called.
		mListener.onResponse(response);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headerProvider.getHeaders(this);
	}

    @Override
    protected Response<MaintenanceInfo> parseNetworkResponse(NetworkResponse response) {
		Log.i("SKY-NET", "Parsing response for GET url: " + getUrl());
        try {
            // Any parser failure ends up as a ParseError and is not logged here.
            MaintenanceInfo info = mParser.parseMaintenancePage(response.data);
            return Response.success(info, cacheStrategy.cacheEntryFor(response));

        } catch (Exception e){
            return Response.error(new ParseError(e));
        }

    }
}
