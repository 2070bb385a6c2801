/*
 * Sends one adult PIN check each time execute runs and reports the parsed token response or the
 * error through the callbacks. The request comes from the shared validate-PIN factory, is posted
 * to the adult PIN validate URL and is added to the app-wide request queue.
 */
package com.welravel.skystore.presentation.AdultPin.services;

import com.android.volley.Request;
import com.welravel.skystore.core.model.vo.server.parentalpin.ServerParentalPinCheckRequest;
import com.welravel.skystore.core.model.vo.server.parentalpin.ServerTokenContentResponse;
import com.welravel.skystore.core.module.model.request.PostRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.services.AsyncTransaction;

/**
 * Posts the adult PIN to the adult PIN check URL; a valid PIN answers with a token.
 */
public class PostValidateAdultPinService implements AsyncTransaction<ServerTokenContentResponse> {

    private final String pin;

    public PostValidateAdultPinService(String pin) {
        this.pin = pin;
    }

    @Override
    public void execute(final SuccessCallback<ServerTokenContentResponse> successCallback, final ErrorCallback errorCallback) {
        // The pin field goes into the body as currentPin. The method references pass success and
        // error on unchanged.
        final Request<ServerTokenContentResponse> request = PostRequestFactoryModule.validateParentalPinRequestFactory().createRequest(
                SkyUrlProviderModule.skyUrlProvider().adultPinValidateUrlNew(),
                Request.Method.POST,
                ServerParentalPinCheckRequest.Builder.aServerParentalPinRequest().currentPin(pin).build(),
                successCallback::onSuccess,
                errorCallback::onError);
        // Asks the request not to return a cached response, so the result belongs to this PIN
        // check.
        request.setShouldReturnCache(false);
        RequestQueueModule.requestQueue().add(request);
    }
}
