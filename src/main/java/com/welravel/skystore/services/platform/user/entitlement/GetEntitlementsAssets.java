/*
 * Fetches entitlement assets as an EntitlementAssetsDto through a Volley queue, with the endpoint
 * and cache use set on the instance after construction rather than in the constructor. The caller
 * sets the endpoint, optionally turns cache use on, then calls execute, which reads both fields at
 * that moment to build and queue the request. Later setter calls affect only later executes.
 */
package com.welravel.skystore.services.platform.user.entitlement;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.user.entitlement.EntitlementAssetsDto;
import com.welravel.skystore.services.AsyncTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GetEntitlementsAssets implements AsyncTransaction<EntitlementAssetsDto> {
    /**
     * Stays null until setEndpoint is called; execute passes it to the factory as is, so it must
     * be set first.
     */
    private String endpoint;
    /**
     * Defaults to false, so requests go out with cache return off unless setUseCache(true) is
     * called before execute.
     */
    private boolean useCache = false;
    private final RequestQueue requestQueue;
    private final GetRequestFactory<EntitlementAssetsDto> requestFactory;

    public GetEntitlementsAssets(final RequestQueue requestQueue,
                                 final GetRequestFactory<EntitlementAssetsDto> requestFactory) {

        this.requestQueue = requestQueue;
        this.requestFactory = requestFactory;
    }

    public static GetRequestFactory<EntitlementAssetsDto> getEntitlementsAssetsRequestFactory(final ObjectMapper objectMapper,  final HeaderProvider headerProvider,
                                                                                          final CacheStrategy cacheStrategy) {
        return new SkyGetRequestFactory<>(objectMapper, EntitlementAssetsDto.class, headerProvider, cacheStrategy);
    }

    @Override
    public void execute(final SuccessCallback<EntitlementAssetsDto> successCallback, final ErrorCallback errorCallback) {
        // This factory overload takes only the endpoint and listeners, with no HTTP method or
        // body, unlike the PUT and DELETE transactions.
        final Request<EntitlementAssetsDto> request = requestFactory.createRequest(endpoint,
                response -> successCallback.onSuccess(response), error -> errorCallback.onError(error));
        request.setShouldReturnCache(useCache);
        requestQueue.add(request);
    }

    public void setEndpoint(final String endpoint) {
        this.endpoint = endpoint;
    }

    public void setUseCache(final boolean useCache){
        this.useCache = useCache;
    }
}
