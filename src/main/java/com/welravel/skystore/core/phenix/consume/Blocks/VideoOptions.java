/*
 * Requests the video options for an asset, keeping the parsed wrapper for getResult and the
 * default option's adult PIN endpoint for getAdultPinSet. run queues a Volley request with this
 * object as both response and error listener. The block succeeds only when the response has a
 * default option, and unauthorized errors are first offered to the authentication handler.
 */
package com.welravel.skystore.core.phenix.consume.Blocks;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.controller.error.AuthenticationErrorHandler;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.vo.client.VideoOptionsWrapperVO;
import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

public class VideoOptions extends BaseBlock implements Response.Listener<VideoOptionsWrapperVO>, Response.ErrorListener {

    private final String TAG = "VideoOptions";
    private final AuthenticationErrorHandler errorHandler;
    private Request<VideoOptionsWrapperVO> request;
    private final LegacyGetRequestFactory<VideoOptionsWrapperVO> videoOptionsRequestFactory;
    private final RequestQueue requestQueue;
    private final String videoOptionsUrl;
    private String adultPinSet;
    private VideoOptionsWrapperVO result;

    public VideoOptions(AuthenticationErrorHandler errorHandler,
                        RequestQueue requestQueue,
                        LegacyGetRequestFactory<VideoOptionsWrapperVO> videoOptionsRequestFactory,
                        String videoOptionsUrl,
                        boolean forChromeCast
    ) {
        this.errorHandler = errorHandler;
        this.requestQueue = requestQueue;
        this.videoOptionsRequestFactory = videoOptionsRequestFactory;
        // For Chromecast the URL gains targetDeviceModel=Chromecast after any existing query, so
        // options?id=1 becomes options?id=1&targetDeviceModel=Chromecast.
        this.videoOptionsUrl = forChromeCast ? Uri.parse(videoOptionsUrl).buildUpon()
                    .appendQueryParameter("targetDeviceModel", "Chromecast").toString()
                : videoOptionsUrl;
    }

    @Override
    public void onResponse(VideoOptionsWrapperVO response) {
        this.result = response;
        // A response without a default option still sets result but fails the block, and
        // adultPinSet stays null.
        if (response.getDefaultVideoOption() != null) {
            adultPinSet = response.getDefaultVideoOption().getAdultPinSetEndpoint().getHRef();
            endOnSuccess(this);
        } else {
            Log.i(TAG, StringLookup.get(1685));
            endOnFail(this);
        }
    }

    @Override
    public void run() {
        request = videoOptionsRequestFactory.createRequest(videoOptionsUrl, this, this);
        request.setShouldReturnCache(false);
        requestQueue.add(request);
    }

    public String getAdultPinSet() {
        return adultPinSet;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        if (AuthenticationErrorHandler.isUnauthorizedError(error)) {
            // A true return means the handler has taken the request over, so the block is neither
            // ended nor failed here.
            if (errorHandler.handleAuthenticationError(error, request)) {
                return;
            }
        }
        endOnFail(VideoOptions.this);
    }

    @Override
    public void onDestroy() {
        // Drops the pending requests tagged with this block, so a destroyed block is not ended by
        // a late response.
        requestQueue.cancelAll(this);
    }

    public VideoOptionsWrapperVO getResult() {
        return result;
    }
}
