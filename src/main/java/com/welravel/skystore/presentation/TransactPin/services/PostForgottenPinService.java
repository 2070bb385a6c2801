/*
 * Posts a recovery request to whatever URL it is given, so one class serves both adult and
 * transaction PIN recovery, and the caller picks which one through the URL. The response carries
 * only metadata, which is passed to the success callback, and errors go to the error callback.
 */
package com.welravel.skystore.presentation.TransactPin.services;

import com.android.volley.Request;
import com.welravel.skystore.core.model.vo.server.ServerMetaOnlyResponse;
import com.welravel.skystore.core.model.vo.server.parentalpin.ServerPinRecoveryRequest;
import com.welravel.skystore.core.module.model.request.PostRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.services.AsyncTransaction;

/**
 * Asks the recovery URL (adult or transaction PIN) to send the forgotten PIN to the user.
 */
public class PostForgottenPinService implements AsyncTransaction<ServerMetaOnlyResponse> {

    private final String recoverUrl;

    public PostForgottenPinService(String recoverUrl) {
        this.recoverUrl = recoverUrl;
    }

    @Override
    public void execute(final SuccessCallback<ServerMetaOnlyResponse> successCallback, final ErrorCallback errorCallback) {
        final Request<ServerMetaOnlyResponse> request = PostRequestFactoryModule.pinRecoveryRequestFactory().createRequest(
                recoverUrl,
                Request.Method.POST,
                new ServerPinRecoveryRequest(),
                successCallback::onSuccess,
                errorCallback::onError);
        // Asks the request not to return a cached response, so every recovery call reaches the
        // server.
        request.setShouldReturnCache(false);
        RequestQueueModule.requestQueue().add(request);
    }
}
