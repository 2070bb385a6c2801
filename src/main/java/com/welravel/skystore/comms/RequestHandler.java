/*
 * Defines the contract for building request handles, plus the Handle class, which runs one Volley
 * request and forwards its outcome to a Callback. A caller gets a Handle, sets a callback with
 * onResult, then calls send, which asks the factory for a request, tags it with the Handle and
 * queues it. cancel removes every queued request tagged with that Handle and drops the callback.
 * Because both listeners check the callback first, responses that arrive after cancel are ignored.
 */
package com.welravel.skystore.comms;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.comms.request.factories.LegacyGetRequestFactory;

@Deprecated
public interface RequestHandler<Dto, Params> {

    interface Callback<Dto> {
        void onSuccess(Dto data);
        void onError(VolleyError error, Request<Dto> request);
    }

    class Handle<Dto, Params> {
        
        private final Params requestParameters;
        private final LegacyGetRequestFactory<Dto, Params> requestFactory;
        private final RequestQueue requestQueue;
        private final Response.Listener<Dto> listener;
        private final Response.ErrorListener errorListener;
        private final boolean shouldReturnCache;
        private Callback<Dto> callback;
        /**
         * Set by send; the error listener passes it to onError, so it refers to the request from
         * the latest send.
         */
        private Request<Dto> request;

        protected Handle(final RequestQueue requestQueue, final LegacyGetRequestFactory<Dto, Params> requestFactory,
                      final Params requestParameters, final boolean shouldReturnCache) {
            this.requestQueue = requestQueue;
            this.requestFactory = requestFactory;
            this.requestParameters = requestParameters;
            this.shouldReturnCache = shouldReturnCache;
            this.listener = new Response.Listener<Dto>() {
                @Override
                public void onResponse(Dto response) {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }
            };
            this.errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (callback != null) {
                        callback.onError(error, request);
                    }
                }
            };
        }

        /**
         * Does nothing when no callback is set, so cancelling before onResult, or a second time,
         * leaves the queue alone.
         */
        public void cancel() {
            if (callback != null) {
                requestQueue.cancelAll(this);
                callback = null;
            }
        }

        public Handle<Dto, Params> onResult(Callback<Dto> callback) {
            this.callback = callback;
            return this;
        }

        public Handle<Dto, Params> send() throws IllegalStateException {
            // A callback is required before sending, otherwise the result would have nowhere to
            // go.
            if (callback == null) {
                throw new IllegalStateException();
            }
            request = requestFactory.createRequest(requestParameters, listener, errorListener);
            // The factory may return null; then nothing is queued and the handle is still
            // returned.
            if (request != null) {
            request.setShouldReturnCache(shouldReturnCache);
            request.setTag(this);
            requestQueue.add(request);
            }
            return this;
        }
    }

    Handle<Dto,Params> newRequest(Params parameters);
    Handle<Dto,Params> newRequestForced(Params parameters);
}
