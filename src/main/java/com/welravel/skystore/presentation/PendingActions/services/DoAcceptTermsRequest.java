/*
 * Sends the terms acceptance as a PUT to the given endpoint with authenticated headers. The
 * parameter map is the body, serialised by the shared object mapper, and the base response or the
 * error goes to the callbacks.
 */
package com.welravel.skystore.presentation.PendingActions.services;

import com.android.volley.Request;
import com.welravel.skystore.comms.request.factories.SkyPostRequestFactory;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.models.ResponseDtoBase;
import com.welravel.skystore.services.AsyncTransaction;

import java.util.Map;

/**
 * Accepts the terms and conditions: a PUT to the accept link with the link's parameters as body.
 */
public class DoAcceptTermsRequest implements AsyncTransaction<ResponseDtoBase> {

    private final String endpoint;
    /**
     * A raw Map: its keys and values are sent as given, with no type checks here.
     */
    private final Map parameters;

    public DoAcceptTermsRequest(String endpoint, Map parameters) {
        this.endpoint = endpoint;
        this.parameters = parameters;
    }

    @Override
    public void execute(final SuccessCallback<ResponseDtoBase> successCallback, final ErrorCallback errorCallback) {
        // A new factory is built for this request alone, and Request.Method.PUT is the verb passed
        // to it, with the endpoint and the parameters.
        final Request<ResponseDtoBase> request = new SkyPostRequestFactory<Map, ResponseDtoBase>(ObjectMapperModule.objectMapper(),
                ResponseDtoBase.class, HeaderProviderModule.authenticatedHeaderProvider())
                .createRequest(endpoint, Request.Method.PUT, parameters, successCallback::onSuccess, errorCallback::onError);
        // Asks the request not to return a cached response, so the acceptance is sent on every
        // call.
        request.setShouldReturnCache(false);
        RequestQueueModule.requestQueue().add(request);
    }
}
