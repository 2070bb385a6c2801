/*
 * Sends one DownloadStatusBody as a POST to a given endpoint, with endpoint, body, queue and
 * request factory all fixed at construction. Unlike the AsyncTransaction classes, execute takes
 * Volley's own Response.Listener and Response.ErrorListener and passes them to the factory
 * unchanged. It then queues the request, so each call posts the same body again.
 */
package com.welravel.skystore.services.platform.user.download;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.welravel.skystore.comms.request.factories.PostRequestFactory;
import com.welravel.skystore.models.ResponseDtoBase;
import com.welravel.skystore.models.user.entitlement.DownloadStatusBody;

/**
 * Posts the state of a download to the platform.
 */
public class PostDownloadStatus {
    private final String endpoint;
    private final DownloadStatusBody body;
    private final RequestQueue requestQueue;
    private final PostRequestFactory<DownloadStatusBody, ResponseDtoBase> requestFactory;

    public PostDownloadStatus(String endpoint, DownloadStatusBody body, RequestQueue requestQueue,
                              PostRequestFactory<DownloadStatusBody, ResponseDtoBase> requestFactory) {
        this.endpoint = endpoint;
        this.body = body;
        this.requestQueue = requestQueue;
        this.requestFactory = requestFactory;
    }

    public void execute(Response.Listener<ResponseDtoBase> listener, Response.ErrorListener errorListener) {
        Request<ResponseDtoBase> request = requestFactory.createRequest(endpoint, Request.Method.POST, body, listener, errorListener);
        // Set before queueing, as on the other POST and PUT calls here.
        request.setShouldReturnCache(false);
        requestQueue.add(request);
    }
}
