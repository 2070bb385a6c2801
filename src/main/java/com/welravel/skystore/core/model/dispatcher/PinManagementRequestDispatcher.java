/*
 * Fetches the transaction PIN info and the parental PIN state as two Volley GET requests and hands
 * both to one listener together. dispatch stores the listener, clears both results and queues both
 * requests. Each success listener stores its value and calls synchronize, which reports only once
 * both are present. On failure, a rebuilt request goes to the authentication error handler; if the
 * handler declines, both requests are cancelled and the listener receives the error.
 */
package com.welravel.skystore.core.model.dispatcher;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.controller.error.AuthenticationErrorHandler;
import com.welravel.skystore.core.model.dispatcher.listener.PinManagementDispatcherListener;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.model.vo.client.ParentalPinStateVO;
import com.welravel.skystore.core.model.vo.client.TransactPinInfoVO;

public class PinManagementRequestDispatcher implements PinManagementDispatcher {

    private final AuthenticationErrorHandler authenticationErrorHandler;
    private final SkyUrlProvider skyUrlProvider;
    private final LegacyGetRequestFactory<TransactPinInfoVO> transactPinInfoRequestFactory;
    private final LegacyGetRequestFactory<ParentalPinStateVO> parentalPinRequestFactory;
    private final RequestQueue requestQueue;
    /**
     * Null until dispatch sets it, and every callback dereferences it, so dispatch must run before
     * any response can arrive.
     */
    private PinManagementDispatcherListener listener;
    private TransactPinInfoVO transactPinInfoVO;
    private ParentalPinStateVO parentalPinStateVO;

    public PinManagementRequestDispatcher(RequestQueue requestQueue, LegacyGetRequestFactory<ParentalPinStateVO> parentalPinRequestFactory, LegacyGetRequestFactory<TransactPinInfoVO> transactPinInfoRequestFactory, SkyUrlProvider skyUrlProvider, AuthenticationErrorHandler authenticationErrorHandler) {
        this.requestQueue = requestQueue;
        this.parentalPinRequestFactory = parentalPinRequestFactory;
        this.transactPinInfoRequestFactory = transactPinInfoRequestFactory;
        this.skyUrlProvider = skyUrlProvider;
        this.authenticationErrorHandler = authenticationErrorHandler;
    }

    /**
     * This listener object is also what cancelAll passes to requestQueue.cancelAll as the tag to
     * cancel.
     */
    final Response.Listener<TransactPinInfoVO> transactPinInfoVOListener = new Response.Listener<TransactPinInfoVO>() {
        @Override
        public void onResponse(TransactPinInfoVO response) {
            transactPinInfoVO = response;
            synchronize();
        }
    };

    final Response.ErrorListener transactPinInfoVOErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // A fresh request for the same URL and listeners is built rather than reusing the
            // failed one, and is passed both to the authentication handler and, if the handler
            // declines, to the listener's onDispatchError.
            handleError(error, transactPinInfoRequestFactory.createRequest(skyUrlProvider.transactPinGetUrl(), transactPinInfoVOListener, transactPinInfoVOErrorListener));
        }
    };

    final Response.Listener<ParentalPinStateVO> parentalPinVOListener = new Response.Listener<ParentalPinStateVO>() {
        @Override
        public void onResponse(ParentalPinStateVO response) {
            parentalPinStateVO = response;
            synchronize();
        }
    };

    final Response.ErrorListener parentalPinVOErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            handleError(error, parentalPinRequestFactory.createRequest(skyUrlProvider.adultPinSet(), parentalPinVOListener, parentalPinVOErrorListener));
        }
    };

    private void handleError(VolleyError error, com.android.volley.Request<?> request) {
        // A true return means the authentication handler took over the error and nothing is
        // reported. Otherwise both outstanding requests are cancelled first, so the other request
        // cannot deliver a late response or a second error after this one is reported.
        if (!authenticationErrorHandler.handleAuthenticationError(error, request)) {
            cancelAll();
            listener.onDispatchError(error, request);
        }
    }

    /**
     * The stored values are reset on each dispatch, so onResponse is called only once both
     * responses of the current call have arrived.
     */
    private void synchronize() {
        // Example: if the parental state arrives first, transactPinInfoVO is still null and
        // nothing fires; the transaction info arriving next completes the pair and calls
        // onResponse.
        if (parentalPinStateVO != null && transactPinInfoVO != null) {
            listener.onResponse(transactPinInfoVO, parentalPinStateVO);
        }
    }

    @Override
    public void cancelAll() {
        requestQueue.cancelAll(transactPinInfoVOListener);
        requestQueue.cancelAll(parentalPinVOListener);
    }

    @Override
    public void dispatch(PinManagementDispatcherListener listener) {
        this.listener = listener;
        transactPinInfoVO = null;
        parentalPinStateVO = null;

        // The two requests are queued together and may complete in either order.
        requestQueue.add(transactPinInfoRequestFactory.createRequest(skyUrlProvider.transactPinGetUrl(),
                transactPinInfoVOListener, transactPinInfoVOErrorListener));
        requestQueue.add(parentalPinRequestFactory.createRequest(skyUrlProvider.adultPinSet(),
                parentalPinVOListener, parentalPinVOErrorListener));
    }

}
