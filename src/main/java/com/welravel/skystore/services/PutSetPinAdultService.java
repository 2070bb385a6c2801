/*
 * Changes the adult PIN with one PUT. The constructor builds the ServerSetParentalPin body once
 * from the previous PIN, new PIN, enable flag and verification rate limit, so every execute sends
 * the same body. execute asks the parental-PIN request factory for a PUT to the adultPinSet URL
 * and wires its listeners to the two callbacks. It then turns off setShouldReturnCache and queues
 * the request on the shared request queue.
 */
package com.welravel.skystore.services;

import com.android.volley.Request;
import com.welravel.skystore.core.model.vo.server.parentalpin.ServerSetParentalPin;
import com.welravel.skystore.core.model.vo.server.payment.ServerTransactionConfirmResponse;
import com.welravel.skystore.core.module.model.request.PostRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;

/**
 * Sets a new adult PIN (with its verification rate limit) at the adult PIN set endpoint.
 */
public class PutSetPinAdultService implements AsyncTransaction<ServerTransactionConfirmResponse> {
    private final ServerSetParentalPin body;

    public PutSetPinAdultService(String previousPin, String newPin, boolean enablePin, String verificationRateLimit) {
        body = ServerSetParentalPin.aServerSetParentalPinRequest()
                .previousPin(previousPin)
                .newPin(newPin)
                .enablePin(enablePin)
                .verificationRateLimit(verificationRateLimit)
                .build();
    }

    @Override
    public void execute(SuccessCallback<ServerTransactionConfirmResponse> successCallback, ErrorCallback errorCallback) {
        // The URL is looked up from the provider on each execute, not at construction.
        Request<ServerTransactionConfirmResponse> request = PostRequestFactoryModule.setParentalPinRequestFactory().createRequest(
                SkyUrlProviderModule.skyUrlProvider().adultPinSet(), Request.Method.PUT, body,
                successCallback::onSuccess, errorCallback::onError);
        request.setShouldReturnCache(false);
        RequestQueueModule.requestQueue().add(request);
    }
}
