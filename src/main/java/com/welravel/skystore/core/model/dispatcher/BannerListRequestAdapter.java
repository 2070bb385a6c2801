/*
 * Adapts the GetBannerList command to the Request interface so that Volley-style listeners can
 * receive the banner list. Each send builds a new command from the stored url, the given queue and
 * the factory, runs it, and forwards a BannerListDto to listener.onResponse or a VolleyError to
 * errorListener.onErrorResponse. getVolleyRequest reads the request from the latest command, so it
 * must be called after a send; before one, command is null.
 */
package com.welravel.skystore.core.model.dispatcher;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.core.model.url.UrlParameterAdder;
import com.welravel.skystore.models.platform.content.BannerListDto;
import com.welravel.skystore.services.AsyncTransaction;
import com.welravel.skystore.services.platform.platform.GetBannerList;

@Deprecated
public class BannerListRequestAdapter implements Request {

    private final GetRequestFactory<BannerListDto> requestFactory;
    private final String url;

    /**
     * Replaced on every send, so getVolleyRequest always reflects the most recent call.
     */
    private GetBannerList command;

    public BannerListRequestAdapter(GetRequestFactory<BannerListDto> requestFactory, String url){
        this.requestFactory = requestFactory;
        this.url = url;
    }

    @Override
    public com.android.volley.Request<?> getVolleyRequest() {
        return command.getVolleyRequest();
    }

    @Override
    public void send(
            RequestQueue requestQueue,
            final com.android.volley.Response.Listener listener,
            final com.android.volley.Response.ErrorListener errorListener,
            Object cookie) {
        send(requestQueue, listener, errorListener, cookie, null);
    }

    @Override
    public void send(
            RequestQueue requestQueue,
            final com.android.volley.Response.Listener listener,
            final com.android.volley.Response.ErrorListener errorListener,
            Object cookie,
            UrlParameterAdder urlParameterAdder) {
        command = new GetBannerList(url, requestQueue, requestFactory);
        command.execute(
                new AsyncTransaction.SuccessCallback<BannerListDto>() {
            @Override
            public void onSuccess(BannerListDto result) {
                // The DTO is forwarded unchanged; the raw Listener type lets it pass without a
                // cast.
                listener.onResponse(result);
            }
        },
                new AsyncTransaction.ErrorCallback() {
            @Override
            public void onError(com.android.volley.VolleyError error) {
                errorListener.onErrorResponse(error);
            }
        });
    }
}
