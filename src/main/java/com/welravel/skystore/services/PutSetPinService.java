/*
 * Changes the transaction PIN with one PUT to the URL passed in. The body is built once in the
 * constructor, so repeated executes send the same PINs. execute makes the request through the
 * transaction-PIN request factory and routes its outcome to the two callbacks. It then turns off
 * setShouldReturnCache and queues the request on the shared request queue.
 */
package com.welravel.skystore.services;

import com.android.volley.Request;
import com.welravel.skystore.core.model.vo.client.TransactPinStateVO;
import com.welravel.skystore.core.model.vo.server.ServerMetaOnlyResponse;
import com.welravel.skystore.core.model.vo.server.payment.ServerTransactionPinSetRequest;
import com.welravel.skystore.core.module.model.request.PostRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;

/**
 * Sets a new transaction PIN at the given URL; without a PIN state (first set-up) the PIN is
 * enabled.
 */
public class PutSetPinService implements AsyncTransaction<ServerMetaOnlyResponse> {
    private final String url;
    private final ServerTransactionPinSetRequest body;

    public PutSetPinService(String oldPin, String newPin, String url, TransactPinStateVO transactPinStateVO) {
        this.url = url;
        // enabled is true when there is no PIN state; otherwise it copies isEnabled. With a
        // disabled PIN state the new PIN is sent as disabled, so the current setting is kept.
        body = ServerTransactionPinSetRequest.Builder.aServerTransactionSetPinRequest()
                .oldPin(oldPin)
                .newPin(newPin)
                .enabled(transactPinStateVO == null || transactPinStateVO.isEnabled())
                .build();
    }

    @Override
    public void execute(SuccessCallback<ServerMetaOnlyResponse> successCallback, ErrorCallback errorCallback) {
        Request<ServerMetaOnlyResponse> request = PostRequestFactoryModule.setTransactPinRequestFactory().createRequest(
                url, Request.Method.PUT, body, successCallback::onSuccess, errorCallback::onError);
        request.setShouldReturnCache(false);
        RequestQueueModule.requestQueue().add(request);
    }
}
