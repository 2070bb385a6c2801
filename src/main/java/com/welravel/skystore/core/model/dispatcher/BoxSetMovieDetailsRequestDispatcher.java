/*
 * Loads programme details for a box-set movie with one Volley GET and reports them to a listener
 * held in a field. dispatch allows a cached response, and dispatchForced first cancels pending
 * work and then asks for a fresh one; both read the URL from the bundle. The two Volley callbacks
 * are fixed fields that route into onMovieDetailsLoaded and onRequestFailed. cancelAll passes
 * pdpListener to the queue's cancelAll, which in Volley cancels requests tagged with that object.
 */
package com.welravel.skystore.core.model.dispatcher;

import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.model.dispatcher.listener.BoxSetMovieDetailsDispatcherListener;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;

import lua.StringLookup;

public class BoxSetMovieDetailsRequestDispatcher implements RequestDispatcher<BoxSetMovieDetailsDispatcherListener> {

    public static final String PARAM_ENDPOINT = null;

    private final RequestQueue                                            requestQueue;

    private final LegacyGetRequestFactory<ProgrammeDetailsWrapperVO>          pdpRequestFactory;

    /**
     * Starts as NO_OP and returns to it on cancelAll, so callbacks arriving with no active
     * dispatch are dropped.
     */
    private BoxSetMovieDetailsDispatcherListener   listener = BoxSetMovieDetailsDispatcherListener.NO_OP;

    /**
     * Kept from the last dispatch because onRequestFailed reads the URL from it again.
     */
    private       Bundle                              configuration;

    private final Response.Listener<ProgrammeDetailsWrapperVO>     pdpListener       = new Response.Listener<ProgrammeDetailsWrapperVO>() {
        @Override
        public void onResponse(ProgrammeDetailsWrapperVO response) {
            onMovieDetailsLoaded(response);
        }
    };
    private final Response.ErrorListener                                  pdpErrorListener  = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            onRequestFailed(error);
        }
    };

    // Static setup through the string table
    static {
        StringLookup.initClass(BoxSetMovieDetailsRequestDispatcher.class, 1084);
    }

    public BoxSetMovieDetailsRequestDispatcher(RequestQueue requestQueue, LegacyGetRequestFactory<ProgrammeDetailsWrapperVO> pdpRequestFactory) {
        this.requestQueue = requestQueue;
        this.pdpRequestFactory = pdpRequestFactory;
    }

    private void clearFetchedInfo() {
    }

    private void doDispatch(
            BoxSetMovieDetailsDispatcherListener listener,
            Bundle configuration,
            boolean useCache) {

        this.listener = listener;
        this.configuration = configuration;

        // Without a URL under this key, no request is queued and the listener is not called for
        // this dispatch.
        String url = configuration.getString(StringLookup.get(1892));
        if (url != null) {
            doPdpRequest(url, useCache);
        }
    }

    private void doPdpRequest(String url, boolean isShouldReturnCache) {
        clearFetchedInfo();

        com.android.volley.Request<ProgrammeDetailsWrapperVO> pdpRequest = pdpRequestFactory.createRequest(url, pdpListener, pdpErrorListener);
        pdpRequest.setShouldReturnCache(isShouldReturnCache);
        requestQueue.add(pdpRequest);
    }

    @Override
    public void cancelAll() {
        listener = BoxSetMovieDetailsDispatcherListener.NO_OP;
        requestQueue.cancelAll(pdpListener);
    }

    @Override
    public void dispatch(BoxSetMovieDetailsDispatcherListener listener, Bundle configuration) {
        doDispatch(listener, configuration, true);
    }

    @Override
    public void dispatchForced(BoxSetMovieDetailsDispatcherListener listener, Bundle configuration) {
        // Cancelling first keeps a response from an earlier request from reaching the new
        // listener.
        cancelAll();
        doDispatch(listener, configuration, false);
    }

    protected void onMovieDetailsLoaded(final ProgrammeDetailsWrapperVO result) {
        listener.onMovieDetailsLoaded(result);
    }

    protected void onRequestFailed(VolleyError response) {
        // Passes the error with a newly built request for the same URL, which the listener can
        // queue to retry; that request is not added to the queue here.
        listener.onDispatchError(
                response,
                pdpRequestFactory.createRequest(
                        configuration.getString(StringLookup.get(1892)), pdpListener, pdpErrorListener));
    }
}
