/*
 * Sends a PUT that reports a completed payment, carrying a result URL and a provider, and relays
 * the server's ResponseDtoBase or error to the caller's callbacks. getRequestFactory builds the
 * factory that the constructor expects. execute then creates a fresh body and request on each call
 * and adds it to the Volley queue.
 */
package com.welravel.skystore.presentation.PendingActions.services;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.PostRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyPostRequestFactory;
import com.welravel.skystore.models.ResponseDtoBase;
import com.welravel.skystore.services.AsyncTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

import lua.StringLookup;

public class PutCompletePayment implements AsyncTransaction<ResponseDtoBase> {

    private final String endpoint;
    private final String barclaysCallback;
    /**
     * Static, so one value is shared by every instance; the constructor never sets it, and execute
     * reads whatever it holds at call time.
     */
    private static String provider;
    private final RequestQueue requestQueue;
    private final PostRequestFactory<CompletePaymentBody, ResponseDtoBase> setCompletePaymentRequestFactory;
    /**
     * Holds the request from the most recent execute; each call replaces it.
     */
    private Request<ResponseDtoBase> completePaymentRequest;

    static {
        StringLookup.initFields(PutCompletePayment.class, 1119);
    }

    public PutCompletePayment(String endpoint, String barclaysCallback, RequestQueue requestQueue, PostRequestFactory<CompletePaymentBody, ResponseDtoBase> setCompletePaymentRequestFactory) {
        this.endpoint = endpoint;
        this.barclaysCallback = barclaysCallback;
        this.requestQueue = requestQueue;
        this.setCompletePaymentRequestFactory = setCompletePaymentRequestFactory;
    }

    /**
     * Responses are parsed into ResponseDtoBase using the supplied mapper, and the supplied
     * headers are added.
     */
    public static PostRequestFactory<CompletePaymentBody, ResponseDtoBase> getRequestFactory(ObjectMapper objectMapper, HeaderProvider headerProvider) {
        return new SkyPostRequestFactory<>(objectMapper, ResponseDtoBase.class, headerProvider);
    }

    @Override
    public void execute(final SuccessCallback<ResponseDtoBase> successCallback, final ErrorCallback errorCallback) {
        // The callback value supplied at construction becomes the body's resultUrl.
        final CompletePaymentBody updateAfterPaymentSetup = new CompletePaymentBody(barclaysCallback, provider);
        completePaymentRequest = setCompletePaymentRequestFactory.createRequest(endpoint,
                Request.Method.PUT,
                updateAfterPaymentSetup,
                response -> successCallback.onSuccess(response),
                error -> errorCallback.onError(error));
        completePaymentRequest.setShouldReturnCache(false);
        requestQueue.add(completePaymentRequest);
    }
}
