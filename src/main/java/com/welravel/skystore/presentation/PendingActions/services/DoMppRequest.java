/*
 * Sends a POST that sets up an MPP payment and hands the resulting CreditCardDto to the caller's
 * callbacks. The constructor stores the endpoint, queue and request factory. execute builds the
 * request body, maps Volley's response or error onto the success or error callback, and then
 * enqueues the request.
 */
package com.welravel.skystore.presentation.PendingActions.services;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.request.factories.PostRequestFactory;
import com.welravel.skystore.core.model.vo.server.payment.ServerMppSetupRequest;
import com.welravel.skystore.models.CreditCardDto;
import com.welravel.skystore.services.AsyncTransaction;

import lua.StringLookup;

public class DoMppRequest implements AsyncTransaction<CreditCardDto> {

    private static final String PARAM_MPP = null;

    private final String endpoint;
    private final RequestQueue requestQueue;
    private final PostRequestFactory<ServerMppSetupRequest, CreditCardDto> getMppUrlRequestFactory;

    static {
        StringLookup.initFields(DoMppRequest.class, 597);
    }

    public DoMppRequest(String endpoint, RequestQueue requestQueue, PostRequestFactory<ServerMppSetupRequest, CreditCardDto> getMppUrlRequestFactory) {
        this.endpoint = endpoint;
        this.requestQueue = requestQueue;
        this.getMppUrlRequestFactory = getMppUrlRequestFactory;
    }

    @Override
    public void execute(final SuccessCallback<CreditCardDto> successCallback, final ErrorCallback errorCallback) {
        final Request<CreditCardDto> request = getMppUrlRequestFactory.createRequest(endpoint,
                Request.Method.POST,
                ServerMppSetupRequest.Builder.aServerMppSetupRequest().mode(StringLookup.lookup(621)).successUrl("skystore://mpp").cancelUrl("skystore://fail").build(),
                creditCardDto -> successCallback.onSuccess(creditCardDto),
                volleyError -> errorCallback.onError(volleyError));
        // Set before add, so the flag is already in place when the queue starts handling the
        // request.
        request.setShouldReturnCache(false);
        requestQueue.add(request);
    }
}
