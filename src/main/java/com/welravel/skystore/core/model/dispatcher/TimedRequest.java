/*
 * Wraps a GET request built by a LegacyGetRequestFactory with a timeout and an optional fallback
 * value. send builds the request with the given timeout and one retry, then tags and queues it.
 * Any error, including a missing URL, goes through an internal listener. That listener delivers
 * valueOnError to the success listener when one is set and passes the error on otherwise.
 */
package com.welravel.skystore.core.model.dispatcher;

import com.android.volley.BadUrlError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.url.UrlParameterAdder;

public class TimedRequest<T> implements Request {

    private final LegacyGetRequestFactory<?> requestFactory;
    private com.android.volley.Request request;

    private final T valueOnError;
    private final int timeoutMs;
    private final String url;

    /**
     * Rebuilt on each send, so it captures the listeners of that call.
     */
    Response.ErrorListener internalErrorListener;

    public TimedRequest(LegacyGetRequestFactory<T> requestFactory, String url, int timeoutMs, T valueOnError) {
        this.requestFactory = requestFactory;
        this.timeoutMs = timeoutMs;
        this.url = url;
        this.valueOnError = valueOnError;
    }

    @Override
    public com.android.volley.Request getVolleyRequest() {
        return request;
    }

    @Override
    public void send(final RequestQueue requestQueue, final Response.Listener listener, final Response.ErrorListener errorListener, final Object tag) {
        send(requestQueue, listener, errorListener, tag, null);
    }

    @Override
    public void send(final RequestQueue requestQueue, final Response.Listener listener, final Response.ErrorListener errorListener, final Object tag, final UrlParameterAdder urlParameterAdder) {

        this.internalErrorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (valueOnError != null) {
                    listener.onResponse(valueOnError);
                } else {
                    errorListener.onErrorResponse(error);
                }
            }
        };

        // A null URL never reaches the queue: the error path runs synchronously with a
        // BadUrlError, and getVolleyRequest keeps whatever an earlier send stored.
        if (url == null) {
            internalErrorListener.onErrorResponse(new BadUrlError());
        } else {
            String fixUrl = (urlParameterAdder != null) ? urlParameterAdder.addParamsToEndpoint(url) : url;
            this.request = requestFactory.createRequest(fixUrl, listener, internalErrorListener);
            // One retry with backoff multiplier 1, which in Volley doubles the timeout for the
            // retry: for example, 5000 ms on the first attempt and 10000 ms on the second.
            this.request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1, 1));
            this.request.setTag(tag);
            requestQueue.add(this.request);
        }

    }
}
