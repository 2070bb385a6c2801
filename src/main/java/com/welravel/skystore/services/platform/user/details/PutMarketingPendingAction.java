/*
 * Sends a PUT to a fixed endpoint and reports the parsed ResponseDtoBase or the VolleyError
 * through the caller's callbacks. The static method builds the request factory from a mapper and a
 * header provider. The constructor stores the endpoint, queue and factory, and execute builds a
 * fresh request from them on every call and adds it to the queue.
 */
package com.welravel.skystore.services.platform.user.details;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.PostRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyPostRequestFactory;
import com.welravel.skystore.models.RequestDtoBase;
import com.welravel.skystore.models.ResponseDtoBase;
import com.welravel.skystore.services.AsyncTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class PutMarketingPendingAction implements AsyncTransaction<ResponseDtoBase> {

    private final String endpoint;
    private final RequestQueue requestQueue;
    private final PostRequestFactory<RequestDtoBase, ResponseDtoBase> requestFactory;

    /**
     * Unlike the GET factories, this one takes no cache strategy. The factory only shapes the
     * request, while execute chooses the HTTP method, here PUT.
     */
    public static PostRequestFactory<RequestDtoBase, ResponseDtoBase> getRequestFactory(ObjectMapper objectMapper, final HeaderProvider headerProvider) {
        return new SkyPostRequestFactory<>(objectMapper, ResponseDtoBase.class, headerProvider);
    }

    public PutMarketingPendingAction(String endpoint, RequestQueue requestQueue, PostRequestFactory<RequestDtoBase, ResponseDtoBase> requestFactory) {
        this.endpoint = endpoint;
        this.requestQueue = requestQueue;
        this.requestFactory = requestFactory;
    }

    @Override
    public void execute(final SuccessCallback<ResponseDtoBase> successCallback, final ErrorCallback errorCallback) {
        // A new request is built on each call, so execute can run more than once. The body is
        // passed as null, so only the endpoint and headers define the call.
        Request<ResponseDtoBase> volleyRequest = requestFactory.createRequest(endpoint,
                Request.Method.PUT,
                null,
                new Response.Listener<ResponseDtoBase>() {
                    @Override
                    public void onResponse(ResponseDtoBase response) {
                        // The parsed response is handed straight to the caller with no further
                        // handling.
                        successCallback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley errors pass through unchanged, so the caller sees the raw
                        // VolleyError.
                        errorCallback.onError(error);
                    }
                }
        );
        // The flag is set before add, so it is in place before the queue can dispatch the request.
        volleyRequest.setShouldReturnCache(false);
        requestQueue.add(volleyRequest);
    }

}
