/*
 * Sends the user's chosen preferences with a PUT and reports the parsed ResponseDtoBase or the
 * VolleyError through the caller's callbacks. The static method builds the request factory from a
 * mapper and header provider. The constructor keeps the endpoint, the body object, the queue and
 * the factory, and each execute builds a new PUT carrying that body and queues it.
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

public class PutUserPreferences implements AsyncTransaction<ResponseDtoBase> {
    private final String endpoint;
    private final RequestQueue requestQueue;
    private final PostRequestFactory<RequestDtoBase, ResponseDtoBase> requestFactory;
    /**
     * This is the body sent on each execute. The same object is reused on every call, so changes
     * made to it after construction show up in later requests.
     */
    private final RequestDtoBase selectedOption;

    /**
     * No cache strategy is given, unlike the GET factories. The HTTP method is not fixed here but
     * chosen in execute.
     */
    public static PostRequestFactory<RequestDtoBase, ResponseDtoBase> getRequestFactory(ObjectMapper objectMapper, final HeaderProvider headerProvider) {
        return new SkyPostRequestFactory<>(objectMapper, ResponseDtoBase.class, headerProvider);
    }

    /**
     * The body comes second in the argument list, after the endpoint, and is stored as
     * selectedOption.
     */
    public PutUserPreferences(String endpoint, RequestDtoBase options, RequestQueue requestQueue, PostRequestFactory<RequestDtoBase, ResponseDtoBase> requestFactory) {
        this.endpoint = endpoint;
        this.requestQueue = requestQueue;
        this.selectedOption = options;
        this.requestFactory = requestFactory;
    }

    @Override
    public void execute(final SuccessCallback<ResponseDtoBase> successCallback, final ErrorCallback errorCallback) {
        // The stored options object is the request body, so the factory's mapper serialises it for
        // the PUT.
        Request<ResponseDtoBase> volleyRequest = requestFactory.createRequest(endpoint,
                Request.Method.PUT,
                selectedOption,
                new Response.Listener<ResponseDtoBase>() {
                    @Override
                    public void onResponse(ResponseDtoBase response) {
                        // Success goes straight to the caller's callback with no changes to the
                        // response.
                        successCallback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are passed on as the raw VolleyError.
                        errorCallback.onError(error);
                    }
                }
        );
        // The flag is set before the request is queued, since the queue may start processing it
        // once add returns.
        volleyRequest.setShouldReturnCache(false);
        requestQueue.add(volleyRequest);
    }

}
