/*
 * Lets a GetCatalogPage transaction act as a Request. send creates a new GetCatalogPage for the
 * stored URL and queue, runs it, and forwards its CatalogContentDto to the Volley response
 * listener and its VolleyError to the error listener.
 */
package com.welravel.skystore.core.model.dispatcher;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.core.model.url.UrlParameterAdder;
import com.welravel.skystore.models.catalog.CatalogContentDto;
import com.welravel.skystore.services.AsyncTransaction;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.welravel.skystore.services.platform.catalog.GetCatalogPage;

@Deprecated
public class CatalogRequestAdapter implements Request {
	private final String url;
	private final GetRequestFactory<CatalogContentDto> requestFactory;

	private PlatformGetTransaction action;
	private GetCatalogPage command;

	public CatalogRequestAdapter(GetRequestFactory<CatalogContentDto> requestFactory, String url) {
		this.requestFactory = requestFactory;
		this.url = url;
	}

	@Override
	public com.android.volley.Request getVolleyRequest() {
		// command is only set by send, so this needs send to have run first.
		return command.getVolleyRequest();
	}

	@Override
	public void send(RequestQueue queue, Response.Listener responseListener, Response.ErrorListener errorListener, Object cancel) {
		send(queue, responseListener, errorListener, cancel, null);
	}

	@Override
	public void send(RequestQueue queue, Response.Listener listener, Response.ErrorListener errorListener, Object cancel, UrlParameterAdder parameterAdder) {
		// Each send replaces the previous command, so getVolleyRequest always reflects the latest
		// send.
		command = new GetCatalogPage(url, queue, requestFactory);
		command.execute(new AsyncTransaction.SuccessCallback<CatalogContentDto>() {
			@Override
			public void onSuccess(CatalogContentDto response) {
				listener.onResponse(response);
			}
		}, new AsyncTransaction.ErrorCallback() {
			@Override
			public void onError(VolleyError error) {
				errorListener.onErrorResponse(error);
			}
		});
	}
}
