package com.welravel.skystore.core.phenix.model.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.SkyGetRequest;
import com.welravel.skystore.comms.request.factories.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.vo.server.video.ServerVideoOptionsContentOld;

/**
 * GET of a trailer's video options from the trailer URL.
 */
public class TrailerRequestFactory implements LegacyGetRequestFactory<ServerVideoOptionsContentOld, String> {

    private final ObjectMapper objectMapper;
    private final CacheStrategy cacheStrategy;
    private final HeaderProvider headerProvider;

    public TrailerRequestFactory(ObjectMapper objectMapper, CacheStrategy cacheStrategy, HeaderProvider headerProvider) {
        this.objectMapper = objectMapper;
        this.cacheStrategy = cacheStrategy;
        this.headerProvider = headerProvider;
    }

    @Override
    public Request<ServerVideoOptionsContentOld> createRequest(String url, Response.Listener<ServerVideoOptionsContentOld> listener,
                                                               Response.ErrorListener errorListener) {
        return new SkyGetRequest<>(url, ServerVideoOptionsContentOld.class, objectMapper, listener, errorListener, headerProvider, cacheStrategy);
    }
}
