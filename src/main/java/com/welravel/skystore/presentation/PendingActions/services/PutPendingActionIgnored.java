/*
 * Sends a PUT to mark a pending action as ignored, using a request built by the factory that
 * getRequestFactory produces, and queues it on Volley. No body object is supplied, and execute
 * installs empty listeners. As a result, neither the response nor a failure reaches the callbacks
 * passed in, and the caller is told nothing about the outcome.
 */
package com.welravel.skystore.presentation.PendingActions.services;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.PostRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyPostRequestFactory;
import com.welravel.skystore.models.RequestDtoBase;
import com.welravel.skystore.models.ResponseDtoBase;
import com.welravel.skystore.services.AsyncTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class PutPendingActionIgnored implements AsyncTransaction<ResponseDtoBase> {

    private final RequestQueue requestQueue;
    private final String endpoint;
    private final PostRequestFactory<RequestDtoBase, ResponseDtoBase> requestFactory;

    public PutPendingActionIgnored(String endpoint, RequestQueue requestQueue, PostRequestFactory<RequestDtoBase, ResponseDtoBase> requestFactory) {
        this.endpoint = endpoint;
        this.requestQueue = requestQueue;
        this.requestFactory = requestFactory;
    }

    public static PostRequestFactory<RequestDtoBase, ResponseDtoBase> getRequestFactory(ObjectMapper objectMapper, HeaderProvider headerProvider) {
        return new SkyPostRequestFactory<>(
                objectMapper,
                ResponseDtoBase.class,
                headerProvider
        );
    }

    @Override
    public void execute(final SuccessCallback<ResponseDtoBase> successCallback, final ErrorCallback errorCallback) {

        // The endpoint given at construction alone selects what is marked; nothing action-specific
        // is added to the request here.
        final Request<ResponseDtoBase> request = requestFactory.createRequest(endpoint,
                Request.Method.PUT,
                null,
                (ResponseDtoBase response) -> { },
                (VolleyError error) -> { });
        // Set before queueing, the same as in the other transactions in this package.
        request.setShouldReturnCache(false);

        requestQueue.add(request);
    }
}
