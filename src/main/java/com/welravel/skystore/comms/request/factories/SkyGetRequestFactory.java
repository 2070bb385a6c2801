/*
 * Keeps the mapper, the target class, the header provider and the cache strategy given at
 * construction, and passes them unchanged into each SkyGetRequest it builds. As a result, every
 * request from one factory shares the same parsing, headers and caching.
 */
package com.welravel.skystore.comms.request.factories;

import com.android.volley.Request;
import com.android.volley.Response;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.SkyGetRequest;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Builds SkyGetRequests that parse the response into the given class.
 */
public class SkyGetRequestFactory<T> implements GetRequestFactory<T> {
    private final ObjectMapper objectMapper;
    private final Class<T> dtoClass;
    private final HeaderProvider headerProvider;
    private final CacheStrategy cacheStrategy;

    public SkyGetRequestFactory(ObjectMapper objectMapper, Class<T> dtoClass, HeaderProvider headerProvider, CacheStrategy cacheStrategy) {
        this.objectMapper = objectMapper;
        this.dtoClass = dtoClass;
        this.headerProvider = headerProvider;
        this.cacheStrategy = cacheStrategy;
    }

    @Override
    public Request<T> createRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Builds a new request on each call. Nothing is sent until the caller adds it to a Volley
        // queue.
        return new SkyGetRequest<>(url, dtoClass, objectMapper, listener, errorListener, headerProvider, cacheStrategy);
    }
}
