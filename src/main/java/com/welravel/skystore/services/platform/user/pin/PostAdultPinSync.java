/*
 * Posts an AdultPinSyncBody and returns the AdultPinDto the server sends back. Endpoint, body,
 * queue and factory are fixed at construction, so every execute posts the same body again. execute
 * asks the factory for a POST whose listeners forward to the success and error callbacks, turns
 * off setShouldReturnCache, and queues the request.
 */
package com.welravel.skystore.services.platform.user.pin;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.request.factories.PostRequestFactory;
import com.welravel.skystore.models.user.pin.AdultPinDto;
import com.welravel.skystore.models.user.pin.AdultPinSyncBody;
import com.welravel.skystore.services.AsyncTransaction;

/**
 * Sends the offline adult PIN attempts and gets the current adult PIN settings back.
 */
public class PostAdultPinSync implements AsyncTransaction<AdultPinDto> {
    private final String endpoint;
    private final AdultPinSyncBody body;
    private final RequestQueue requestQueue;
    private final PostRequestFactory<AdultPinSyncBody, AdultPinDto> requestFactory;

    public PostAdultPinSync(String endpoint, AdultPinSyncBody body, RequestQueue requestQueue,
                            PostRequestFactory<AdultPinSyncBody, AdultPinDto> requestFactory) {
        this.endpoint = endpoint;
        this.body = body;
        this.requestQueue = requestQueue;
        this.requestFactory = requestFactory;
    }

    @Override
    public void execute(SuccessCallback<AdultPinDto> successCallback, ErrorCallback errorCallback) {
        Request<AdultPinDto> request = requestFactory.createRequest(endpoint, Request.Method.POST, body,
                successCallback::onSuccess, errorCallback::onError);
        request.setShouldReturnCache(false);
        requestQueue.add(request);
    }
}
