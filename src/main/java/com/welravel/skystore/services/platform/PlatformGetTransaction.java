/*
 * Generic AsyncTransaction for a GET. The url, queue and factory are fixed at construction. Each
 * execute asks the factory for a new request to url, whose success and error listeners forward to
 * the given callbacks, and queues it. Calling execute twice therefore sends two requests.
 */
package com.welravel.skystore.services.platform;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.services.AsyncTransaction;

/**
 * GET of one platform URL: each execute queues a new request built by the factory.
 */
public class PlatformGetTransaction<T> implements AsyncTransaction<T> {
    private final String url;
    private final RequestQueue requestQueue;
    private final GetRequestFactory<T> requestFactory;

    public PlatformGetTransaction(String url, RequestQueue requestQueue, GetRequestFactory<T> requestFactory) {
        this.url = url;
        this.requestQueue = requestQueue;
        this.requestFactory = requestFactory;
    }

    @Override
    public void execute(SuccessCallback<T> successCallback, ErrorCallback errorCallback) {
        requestQueue.add(requestFactory.createRequest(url, successCallback::onSuccess, errorCallback::onError));
    }
}
