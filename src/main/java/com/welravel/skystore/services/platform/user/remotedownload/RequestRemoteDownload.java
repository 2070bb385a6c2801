/*
 * Asks the server to start a remote download for a chosen option by POSTing to the action link
 * carried in that option. The constructor resolves the link once and refuses an option without
 * one, so execute can rely on a non-null action. Each execute then builds a fresh POST with no
 * body, queues it on Volley and forwards the ResponseDtoBase or VolleyError to the caller's
 * callbacks.
 */
package com.welravel.skystore.services.platform.user.remotedownload;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.PostRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyPostRequestFactory;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RequestDtoBase;
import com.welravel.skystore.models.ResponseDtoBase;
import com.welravel.skystore.models.user.remotedownload.RemoteDownloadOption;
import com.welravel.skystore.services.AsyncTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class RequestRemoteDownload implements AsyncTransaction<ResponseDtoBase> {

    private final RequestQueue requestQueue;
    /**
     * Resolved once in the constructor; its href is read again on every execute.
     */
    private final HypermediaLink action;
    private final PostRequestFactory<RequestDtoBase, ResponseDtoBase> requestFactory;

    public RequestRemoteDownload(final RemoteDownloadOption option,
                                 final RequestQueue requestQueue,
                                 final PostRequestFactory<RequestDtoBase, ResponseDtoBase> requestFactory) {
        this.requestQueue = requestQueue;
        // A null option throws NullPointerException here, before the link check below.
        this.action = option.tryGetRemoteDownloadAction();
        this.requestFactory = requestFactory;

        // The fields are already set when this throws, but the object never reaches the caller, so
        // a half-built instance can't be executed.
        if(action == null){
            throw new IllegalArgumentException("Selected rental remote download option does not have the required HATEOAS link.");
        }
    }

    public static PostRequestFactory<RequestDtoBase, ResponseDtoBase> getRemoteDownloadRequestFactory(final ObjectMapper objectMapper,
                                                                  final HeaderProvider headerProvider) {
        return new SkyPostRequestFactory<>(objectMapper, ResponseDtoBase.class, headerProvider);
    }

    @Override
    public void execute(final SuccessCallback<ResponseDtoBase> successCallback,
                        final ErrorCallback errorCallback) {
        // The anonymous listeners only forward the result or error, doing the same job as the
        // lambdas in the other transactions.
        final Request<ResponseDtoBase> request = requestFactory.createRequest(action.getHRef(), Request.Method.POST,
                null, new Response.Listener<ResponseDtoBase>() {
                    @Override
                    public void onResponse(ResponseDtoBase responseDtoBase) {
                        successCallback.onSuccess(responseDtoBase);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        errorCallback.onError(volleyError);
                    }
                });

        // Cache return is always off for this POST.
        request.setShouldReturnCache(false);
        requestQueue.add(request);
    }
}
