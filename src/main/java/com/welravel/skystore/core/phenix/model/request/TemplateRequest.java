/*
 * Wraps a Volley request, built by a TemplateRequestFactory, behind the dispatcher Request
 * interface. send may append URL parameters, then builds the Volley request through the factory,
 * tags it, sets it to return cache and adds it to the queue. A null url skips the queue entirely
 * and reports a BadUrlError to the error listener. The built request is kept in a field, so
 * getVolleyRequest returns null until send has built one.
 */
package com.welravel.skystore.core.phenix.model.request;

import com.android.volley.BadUrlError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.model.dispatcher.Request;
import com.welravel.skystore.core.model.url.UrlParameterAdder;

public class TemplateRequest<T> implements Request {
    private TemplateRequestFactory factory;
    Response.ErrorListener internalErrorListener;
    com.android.volley.Request volleyRequest;

    private String url;

    public TemplateRequest(TemplateRequestFactory factory, String url) {
        this.factory = factory;
        this.url = url;
    }

    @Override
    public com.android.volley.Request getVolleyRequest() {
        // Holds whatever the latest send built; a send with a null url leaves the previous value
        // in place.
        return volleyRequest;
    }

    @Override
    public void send(RequestQueue requestQueue, final Response.Listener listener, Response.ErrorListener errorListener, Object tag) {
        // Passes a null adder, so the stored url is sent unchanged.
        send(requestQueue, listener, errorListener, tag, null);
    }

    @Override
    public void send(RequestQueue requestQueue, final Response.Listener listener, Response.ErrorListener errorListener, Object tag,
                     UrlParameterAdder urlParamAdder) {
        if (url == null) {
            setValueOnError(listener, errorListener, new BadUrlError());
            return;
        }

        // Volley failures go through setValueOnError, the same route the null-url case takes.
        internalErrorListener = error -> setValueOnError(listener, errorListener, error);
        // The stored url is never modified, so repeated sends with different adders do not stack
        // parameters.
        String workingUrl = url;

        if (urlParamAdder != null) {
            workingUrl = urlParamAdder.addParamsToEndpoint(workingUrl);
        }
        volleyRequest = factory.createRequest(workingUrl, listener, internalErrorListener);
        volleyRequest.setTag(tag);
        volleyRequest.setShouldReturnCache(true);
        requestQueue.add(volleyRequest);
    }

    private void setValueOnError(Response.Listener listener, Response.ErrorListener errorListener, VolleyError error) {
        errorListener.onErrorResponse(error);
    }
}
