/*
 * Wraps a request built by a LegacyGetRequestFactory so it can be sent through the Request
 * interface. send builds the Volley request for the stored URL, tags it with the cancel object and
 * adds it to the queue. getVolleyRequest returns null until send has queued a request.
 */
package com.welravel.skystore.core.model.dispatcher;

import com.android.volley.BadUrlError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.url.UrlParameterAdder;

public class CatalogRequest<T> implements Request {
	private LegacyGetRequestFactory<T> factory;
	private String url;
	Response.ErrorListener internalErrorListener;
	com.android.volley.Request volleyRequest;

	public CatalogRequest(LegacyGetRequestFactory<T> factory, String url) {
		super();
		this.factory = factory;
		this.url = url;
	}

	@Override
	public com.android.volley.Request getVolleyRequest() {
		return volleyRequest;
	}

	public String getUrl() {
		return url;
	}

	private void setValueOnError(Response.ErrorListener errorListener, VolleyError error) {
		errorListener.onErrorResponse(error);
	}

	@Override
	public void send(RequestQueue queue, Response.Listener responseListener, Response.ErrorListener errorListener, Object cancel) {
		send(queue, responseListener, errorListener, cancel, null);
	}

	@Override
	public void send(RequestQueue queue, Response.Listener responseListener, Response.ErrorListener errorListener, Object cancel, UrlParameterAdder parameterAdder) {
		// A null URL reports BadUrlError synchronously to the error listener, and nothing is
		// queued.
		if (url == null) {
			setValueOnError(errorListener, new BadUrlError());
		} else {
			internalErrorListener = (error -> setValueOnError(errorListener, error));
			volleyRequest = factory.createRequest(url, responseListener, internalErrorListener);
			// The tag lets the queue's cancelAll(cancel) cancel this request together with others
			// that share the tag.
			volleyRequest.setTag(cancel);
			queue.add(volleyRequest);
		}
	}
}
