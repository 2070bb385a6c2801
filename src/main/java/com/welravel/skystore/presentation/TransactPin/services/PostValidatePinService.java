/*
 * Posts the transaction PIN to a validate URL chosen by the caller and reports the token response
 * or the error through the callbacks. It works like the adult PIN check, but the URL is a
 * parameter and the body field is named pin.
 */
package com.welravel.skystore.presentation.TransactPin.services;

import com.android.volley.Request;
import com.welravel.skystore.core.model.vo.server.parentalpin.ServerTokenContentResponse;
import com.welravel.skystore.core.model.vo.server.payment.ServerTransactionPinRequest;
import com.welravel.skystore.core.module.model.request.PostRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.services.AsyncTransaction;

/**
 * Posts the transaction PIN to the validate URL; a valid PIN answers with a token.
 */
public class PostValidatePinService implements AsyncTransaction<ServerTokenContentResponse> {

    private final String pin;
    private final String validatePinUrl;

    public PostValidatePinService(String pin, String validatePinUrl) {
        this.pin = pin;
        this.validatePinUrl = validatePinUrl;
    }

    @Override
    public void execute(final SuccessCallback<ServerTokenContentResponse> successCallback, final ErrorCallback errorCallback) {
        // Uses the transaction-PIN factory, not the adult-PIN one; both the URL and the PIN come
        // from the constructor.
        final Request<ServerTokenContentResponse> request = PostRequestFactoryModule.validateTransactPinRequestFactory().createRequest(
                validatePinUrl,
                Request.Method.POST,
                ServerTransactionPinRequest.Builder.aServerTransactionPinRequest().pin(pin).build(),
                successCallback::onSuccess,
                errorCallback::onError);
        // Asks the request not to return a cached response, so the answer belongs to this PIN.
        request.setShouldReturnCache(false);
        RequestQueueModule.requestQueue().add(request);
    }
}
