/*
 * Creates library GET requests that parse an EntitlementAssetsDto and convert it to a CatalogVO,
 * as the parent factory does. In addition, each request is handed the cache of the given request
 * queue, so the request can act on that cache while it handles its response.
 */
package com.welravel.skystore.core.model.request.get;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.core.model.vo.client.CatalogVO;
import com.welravel.skystore.models.user.entitlement.EntitlementAssetsDto;

/**
 * Builds MyLibraryGetRequests, which clean the queue's cache of titles gone from the library.
 */
public class MyLibraryGetRequestFactory extends LegacySkyGetRequestFactory<EntitlementAssetsDto, CatalogVO> {

    /**
     * Held only for its cache, which is fetched on each createRequest call rather than at
     * construction.
     */
    private final RequestQueue requestQueue;

    public MyLibraryGetRequestFactory(ObjectMapper objectMapper, ConverterFactory<EntitlementAssetsDto, CatalogVO> converterFactory,
                                      Class<EntitlementAssetsDto> serverVOClass, HeaderProvider headerProvider,
                                      CacheStrategy cacheStrategy, RequestQueue requestQueue) {
        super(objectMapper, converterFactory, serverVOClass, headerProvider, cacheStrategy);
        this.requestQueue = requestQueue;
    }

    @Override
    public Request<CatalogVO> createRequest(String url, Response.Listener<CatalogVO> listener, Response.ErrorListener errorListener) {
        // Takes the object mapper, converter factory, server class, header provider and cache
        // strategy straight from the protected parent fields.
        return new MyLibraryGetRequest(url, listener, errorListener, objectMapper, converterFactory.createConverter(),
                serverVOClass, headerProvider, cacheStrategy, requestQueue.getCache());
    }
}
