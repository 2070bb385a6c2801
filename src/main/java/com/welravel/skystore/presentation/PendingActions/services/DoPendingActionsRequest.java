/*
 * Fetches the pending actions by giving the endpoint, the shared queue and a request factory to
 * GetPendingActions, which runs the request and passes on the result or the error. The no-cache
 * strategy and the authenticated headers make each call ask the server again for the signed-in
 * user.
 */
package com.welravel.skystore.presentation.PendingActions.services;

import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.models.PendingActionsDto;
import com.welravel.skystore.services.AsyncTransaction;

/**
 * Fetches the user's pending actions from the given endpoint, always fresh from the server.
 */
public class DoPendingActionsRequest implements AsyncTransaction<PendingActionsDto> {

    private final String endpoint;

    public DoPendingActionsRequest(String endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public void execute(final SuccessCallback<PendingActionsDto> successCallback, final ErrorCallback errorCallback) {
        // A new GetPendingActions is made for each execute, so nothing is kept from one fetch to
        // the next.
        new GetPendingActions(endpoint, RequestQueueModule.requestQueue(),
                GetPendingActions.getPendingActionsRequestFactory(ObjectMapperModule.objectMapper(),
                        HeaderProviderModule.authenticatedHeaderProvider(),
                        CacheStrategyModule.noCacheStrategy()))
                .execute(successCallback, errorCallback);
    }
}
