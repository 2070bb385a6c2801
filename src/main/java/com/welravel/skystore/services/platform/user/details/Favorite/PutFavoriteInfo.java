/*
 * Sends a PUT with no body to a fixed endpoint through a Volley queue and reports the
 * ResponseDtoBase result or the error to the caller's callbacks. Construction only stores the
 * endpoint, queue and factory, and nothing goes out until execute. Each execute call builds and
 * queues a fresh request, so one instance can be run more than once.
 */
package com.welravel.skystore.services.platform.user.details.Favorite;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.PostRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyPostRequestFactory;
import com.welravel.skystore.models.RequestDtoBase;
import com.welravel.skystore.models.ResponseDtoBase;
import com.welravel.skystore.services.AsyncTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class PutFavoriteInfo implements AsyncTransaction<ResponseDtoBase> {
    private final RequestQueue requestQueue;
    private final PostRequestFactory<RequestDtoBase, ResponseDtoBase> requestFactory;
    private final String endpoint;

    public PutFavoriteInfo(final String endpoint,
                           final RequestQueue requestQueue,
                           final PostRequestFactory<RequestDtoBase, ResponseDtoBase> requestFactory) {

        this.endpoint = endpoint;
        this.requestQueue = requestQueue;
        this.requestFactory = requestFactory;
    }

    /**
     * Unlike the GET factories in this package, this one is built for ResponseDtoBase without any
     * cache strategy argument.
     */
    public static PostRequestFactory<RequestDtoBase, ResponseDtoBase> getPutFavoriteRequestFactory(final ObjectMapper objectMapper,
                                                                                            final HeaderProvider headerProvider) {
        return new SkyPostRequestFactory<>(objectMapper, ResponseDtoBase.class, headerProvider);
    }

    @Override
    public void execute(final SuccessCallback<ResponseDtoBase> successCallback,
                        final ErrorCallback errorCallback) {
        // Null is passed as the request body, and the two lambdas only forward the parsed response
        // or the error to the matching callback.
        final Request<ResponseDtoBase> request =
                requestFactory.createRequest(endpoint, Request.Method.PUT, null,
                        response -> successCallback.onSuccess(response),
                        error -> errorCallback.onError(error));
        // False is always passed here, whereas the entitlement fetch lets its caller choose this
        // flag.
        request.setShouldReturnCache(false);
        requestQueue.add(request);
    }
}
