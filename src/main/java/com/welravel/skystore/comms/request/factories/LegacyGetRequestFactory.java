package com.welravel.skystore.comms.request.factories;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Builds the request for the given parameters; used by the deprecated RequestHandler.
 */
@Deprecated
public interface LegacyGetRequestFactory<Dto, Params> {
    Request<Dto> createRequest(Params params, Response.Listener<Dto> listener, Response.ErrorListener errorListener);
}
