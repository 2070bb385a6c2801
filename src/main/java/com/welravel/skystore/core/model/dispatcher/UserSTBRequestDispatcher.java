/*
 * Sends two kinds of network request for one asset through a shared Volley queue, a fetch of
 * household addresses and a send-to-box POST, and forwards the results to a single dispatcher
 * listener. The injected factories build each request with the fixed listener fields of this
 * class, so every success and error from either kind lands in the same few callbacks. initialize
 * must be called before any response arrives, because each callback reads the listener field.
 * Errors go first to the authentication handler and reach the listener only when that handler
 * declines them.
 */
package com.welravel.skystore.core.model.dispatcher;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.comms.request.factories.PostRequestFactory;
import com.welravel.skystore.core.controller.error.AuthenticationErrorHandler;
import com.welravel.skystore.core.model.dispatcher.listener.UserSTBDispatcherListener;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.vo.client.AddressVO;
import com.welravel.skystore.core.model.vo.server.ServerEmptyRequest;
import com.welravel.skystore.core.model.vo.server.ServerMetaOnlyResponse;

import java.util.List;

public class UserSTBRequestDispatcher implements UserSTBDispatcher {

    private final RequestQueue requestQueue;
    private final LegacyGetRequestFactory<List<AddressVO>> householdsRequestFactory;
    private final PostRequestFactory<ServerEmptyRequest, ServerMetaOnlyResponse> sendToStbRequestFactory;
    private final AuthenticationErrorHandler authenticationErrorHandler;

    /**
     * Set by initialize and null until then; each response and error callback dereferences it.
     */
    private UserSTBDispatcherListener dispatcherListener;

    /**
     * Hold the most recently dispatched request of each kind; a new dispatch overwrites the field,
     * so the error callbacks pass on whichever request of that kind was dispatched last.
     */
    private Request<List<AddressVO>> householdsRequest;
    private Request<ServerMetaOnlyResponse> sendToStbRequest;

    public UserSTBRequestDispatcher(RequestQueue requestQueue,
                                    LegacyGetRequestFactory<List<AddressVO>> householdsRequestFactory,
                                    PostRequestFactory<ServerEmptyRequest, ServerMetaOnlyResponse> sendToStbRequestFactory,
                                    AuthenticationErrorHandler authenticationErrorHandler) {
        this.requestQueue = requestQueue;
        this.householdsRequestFactory = householdsRequestFactory;
        this.sendToStbRequestFactory = sendToStbRequestFactory;
        this.authenticationErrorHandler = authenticationErrorHandler;
    }

    @Override
    public void initialize(UserSTBDispatcherListener dispatcherListener) {
        this.dispatcherListener = dispatcherListener;
    }

    @Override
    public void cancelAll() {
        // RequestQueue.cancelAll(Object) cancels only requests whose tag equals the given object,
        // so this reaches requests tagged with the matching listener instance.
        requestQueue.cancelAll(householdsListener);
        requestQueue.cancelAll(sendToStbListener);
    }

    @Override
    public void dispatchHouseholds(String assetId) {
        householdsRequest = householdsRequestFactory.createRequest(assetId, householdsListener, householdsErrorListener);
        requestQueue.add(householdsRequest);
    }

    @Override
    public void dispatchSendToSTB(String assetId) {
        sendToStbRequest = sendToStbRequestFactory.createRequest(assetId, 2, null, sendToStbListener, sendToStbErrorListener);
        requestQueue.add(sendToStbRequest);
    }

    /**
     * Kept in final fields so the same listener instances are handed to every request and to
     * cancelAll.
     */
    final Response.Listener<List<AddressVO>> householdsListener = new Response.Listener<List<AddressVO>>() {
        @Override
        public void onResponse(List<AddressVO> householdAddresses) {
            dispatcherListener.onHouseholdsFetched(householdAddresses);
        }
    };

    /**
     * The response body is not read; any successful response only signals that the dispatch
     * finished.
     */
    final Response.Listener<ServerMetaOnlyResponse> sendToStbListener = new Response.Listener<ServerMetaOnlyResponse>() {
        @Override
        public void onResponse(ServerMetaOnlyResponse response) {
            dispatcherListener.onDispatchFinished();
        }
    };

    final Response.ErrorListener householdsErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            handleError(error, householdsRequest);
        }
    };

    final Response.ErrorListener sendToStbErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            handleError(error, sendToStbRequest);
        }
    };

    /**
     * handleAuthenticationError returns true when it has dealt with the error itself; only when it
     * returns false does the listener get the error together with the request it belongs to.
     */
    private void handleError(VolleyError error, Request request) {
        if(!authenticationErrorHandler.handleAuthenticationError(error, request)) {
            dispatcherListener.onDispatchError(error, request);
        }
    }

}
