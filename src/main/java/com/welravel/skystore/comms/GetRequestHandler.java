/*
 * Creates RequestHandler.Handle objects that share one request queue and one request factory. The
 * two methods differ only in the flag passed on: true for newRequest and false for
 * newRequestForced, which send() later hands to the request's setShouldReturnCache.
 */
package com.welravel.skystore.comms;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.request.factories.LegacyGetRequestFactory;

@Deprecated
public class GetRequestHandler<Dto, Params> implements RequestHandler<Dto, Params> {

    private final RequestQueue requestQueue;
    private final LegacyGetRequestFactory<Dto, Params> requestFactory;

    public GetRequestHandler(RequestQueue requestQueue, LegacyGetRequestFactory<Dto, Params> requestFactory) {
        this.requestQueue = requestQueue;
        this.requestFactory = requestFactory;
    }

    @Override
    public Handle<Dto, Params> newRequest(Params parameters) {
       return new Handle<>(requestQueue, requestFactory, parameters, true);
    }

    @Override
    public Handle<Dto, Params> newRequestForced(Params parameters) {
        return new Handle<>(requestQueue, requestFactory, parameters, false);
    }
}
