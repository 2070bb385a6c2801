/*
 * Creates GET requests that parse the response body into the server class F with the object mapper
 * and then convert it to T. Each request gets the converter the converter factory returns at
 * creation, and every request shares the factory's header provider and cache strategy.
 */
package com.welravel.skystore.core.model.request.get;

import com.android.volley.Request;
import com.android.volley.Response;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;

/**
 * Builds LegacySkyGetRequests: the body is read into F and converted to T.
 */
public class LegacySkyGetRequestFactory<F, T> implements LegacyGetRequestFactory<T> {

    /**
     * Protected so that subclasses can build other request types from the same collaborators.
     */
    protected final ObjectMapper objectMapper;
    protected final ConverterFactory<F, T> converterFactory;
    protected final Class<F> serverVOClass;
    protected final HeaderProvider headerProvider;
    protected final CacheStrategy cacheStrategy;

    public LegacySkyGetRequestFactory(ObjectMapper objectMapper, ConverterFactory<F, T> converterFactory, Class<F> serverVOClass,
                                      HeaderProvider headerProvider, CacheStrategy cacheStrategy) {
        this.objectMapper = objectMapper;
        this.converterFactory = converterFactory;
        this.serverVOClass = serverVOClass;
        this.headerProvider = headerProvider;
        this.cacheStrategy = cacheStrategy;
    }

    @Override
    public Request<T> createRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The converter factory is asked on every call, so it decides whether each request gets a
        // fresh converter or, as with SingleInstanceConverterFactory, the same one.
        return new LegacySkyGetRequest<>(url, listener, errorListener, objectMapper, converterFactory.createConverter(),
                serverVOClass, headerProvider, cacheStrategy);
    }
}
