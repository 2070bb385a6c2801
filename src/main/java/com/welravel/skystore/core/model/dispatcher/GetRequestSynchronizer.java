/*
 * Sends a batch of Requests on a Volley queue, stores each response in a map keyed by request and,
 * once every request has answered, passes all responses to a Listener in the order the requests
 * were given. Each request gets its own response and error listener; an error is first offered to
 * the AuthenticationErrorHandler, and only when the handler does not take it are all requests
 * tagged with this synchronizer cancelled and the error reported. All requests use this object as
 * tag, so cancelAll stops every batch it started.
 */
package com.welravel.skystore.core.model.dispatcher;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.controller.error.AuthenticationErrorHandler;
import com.welravel.skystore.core.model.url.UrlParameterAdder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetRequestSynchronizer {

    public interface Listener {

        /**
         * Used in place of a null listener so callbacks can be made without null checks.
         */
        static final Listener NO_OP = new Listener() {
            @Override
            public void dispatchError(VolleyError e) {
            }

            @Override
            public void dispatchSuccess(Object... responseObjects) {
            }
        };

        void dispatchSuccess(Object... responseObjects);

        void dispatchError(VolleyError e);

    }

    private final RequestQueue queue;
    private final UrlParameterAdder parameterAdder;
    private final AuthenticationErrorHandler authenticationErrorHandler;

    public GetRequestSynchronizer(RequestQueue queue, UrlParameterAdder parameterAdder, AuthenticationErrorHandler authenticationErrorHandler) {
        this.queue = queue;
        this.parameterAdder = parameterAdder;
        this.authenticationErrorHandler = authenticationErrorHandler;
    }

    /**
     * Responses are looked up per request, so output follows the requests array, not arrival
     * order: for [A, B] answering B then A, the listener still gets [A's, B's].
     */
    private void doDispatchSuccess(Listener listener, Request[] requests, Map<Request, Object> requestMap) {
        List<Object> objects = new ArrayList<>();
        for (Request request : requests) {
            objects.add(requestMap.get(request));
        }
        Object[] objectArray = objects.toArray();
        listener.dispatchSuccess(objectArray);
    }

    public void cancelAll() {
        queue.cancelAll(this);
    }

    /**
     * Without the ignore flag, errors arriving after the batch completed are still handled.
     */
    public void doRequests(Listener listener, final Request... requests) {

        doRequests(false, listener, requests);
    }

    public void doRequests(final boolean ignoreErrorsAfterSuccess, final Listener listener, final Request... requests) {

        final Listener currentListener = listener == null ? Listener.NO_OP : listener;
        // Shared by all listeners of this batch; keyed by Request, so if one Request instance
        // appears twice the key count never reaches the array length and success never fires.
        final Map<Request, Object> requestMap = new HashMap<>();

        for (final Request request : requests) {

            Response.Listener<Object> requestListener = new Response.Listener<Object>() {
                @Override
                public void onResponse(Object responseObject) {
                    requestMap.put(request, responseObject);
                    // Completion is counted by distinct keys, so a request answering twice does
                    // not count twice toward the total.
                    if (requestMap.keySet().size() == requests.length) {
                        doDispatchSuccess(currentListener, requests, requestMap);
                    }
                }
            };

            Response.ErrorListener requestErrorListener = new Response.ErrorListener() {
                // Per request: each request consults the authentication handler at most once, and
                // its later errors are ignored.
                boolean triedAuthenticating = false;

                @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
                @Override
                public void onErrorResponse(VolleyError error) {
                    boolean alreadySuccess = requestMap.keySet().size() == requests.length;

                    // Errors are handled unless the batch already completed and errors after
                    // success are ignored; e.g. complete plus flag true means the error is
                    // dropped.
                    boolean canLoadData = !alreadySuccess || !ignoreErrorsAfterSuccess;

                    if (canLoadData) {

                        if (!triedAuthenticating) {

                            // When the handler reports the error as handled, nothing is reported
                            // here and the other requests keep running.
                            boolean autenticatingError = authenticationErrorHandler.handleAuthenticationError(error, request.getVolleyRequest());
                            if (!autenticatingError) {
                                // Cancels by this synchronizer's tag, which stops other batches it
                                // is running as well, then reports the error once.
                                queue.cancelAll(GetRequestSynchronizer.this);
                                currentListener.dispatchError(error);
                            }
                        }
                        triedAuthenticating = true;
                    }
                }
            };

            // This synchronizer is passed as the tag that cancelAll relies on.
            request.send(queue, requestListener, requestErrorListener, this);
        }
    }

}
