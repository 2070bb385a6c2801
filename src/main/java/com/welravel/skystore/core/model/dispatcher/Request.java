package com.welravel.skystore.core.model.dispatcher;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.welravel.skystore.core.model.url.UrlParameterAdder;

/**
 * One request of a group that GetRequestSynchronizer sends together. The tag lets the queue cancel
 * the group; the parameter adder, when given, adds sort and filter parameters to the URL.
 */
public interface Request {

    com.android.volley.Request<?> getVolleyRequest();

    void send(RequestQueue queue, Response.Listener listener, Response.ErrorListener errorListener, Object tag);

    void send(RequestQueue queue, Response.Listener listener, Response.ErrorListener errorListener, Object tag, UrlParameterAdder urlParameterAdder);
}
