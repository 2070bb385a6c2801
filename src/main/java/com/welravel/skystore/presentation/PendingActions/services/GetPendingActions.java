/*
 * Fetches pending actions as a PendingActionsDto over GET, with all request handling inherited
 * from PlatformGetTransaction. The static factory method builds the matching GetRequestFactory,
 * which the caller then passes back into the constructor together with the endpoint and queue.
 */
package com.welravel.skystore.presentation.PendingActions.services;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.PendingActionsDto;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GetPendingActions extends PlatformGetTransaction<PendingActionsDto> {

    public GetPendingActions(String endpoint, RequestQueue requestQueue, GetRequestFactory<PendingActionsDto> getPendingActionsRequestFactory) {
        super(endpoint, requestQueue, getPendingActionsRequestFactory);
    }

    /**
     * Binds the Jackson mapper to PendingActionsDto and applies the given headers and cache
     * strategy to the requests this factory creates.
     */
    public static GetRequestFactory<PendingActionsDto> getPendingActionsRequestFactory(
            ObjectMapper objectMapper,
            HeaderProvider pendingActionsHeaderProvider,
            CacheStrategy pendingActionsCacheStrategy) {

        return new SkyGetRequestFactory<>(objectMapper, PendingActionsDto.class, pendingActionsHeaderProvider, pendingActionsCacheStrategy);
    }
}
