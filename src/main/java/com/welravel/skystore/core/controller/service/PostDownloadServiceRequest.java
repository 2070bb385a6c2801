/*
 * Reports a download status string to the server by POSTing it to the href of the video's
 * download-state link, through the shared Volley request queue. The call returns at once, and the
 * outcome reaches only the two listeners, which log it under the caller's tag and do nothing else.
 */
package com.welravel.skystore.core.controller.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.module.model.request.PostRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.models.ResponseDtoBase;
import com.welravel.skystore.models.user.entitlement.DownloadStatusBody;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.services.platform.user.download.PostDownloadStatus;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

public class PostDownloadServiceRequest {
    public void postDownloadServiceRequest(final String status,
                                           final VideoDetailModel videoData, final String tag) {
        // videoData must not be null. A video without a download-state link, or with a null or
        // empty href, sends nothing and logs nothing.
        if (videoData.getLinkDownloadState() != null) {
            final String postDownloadStatusUrl = videoData.getLinkDownloadState().getHRef();
            if (!Strings.isNullOrEmpty(postDownloadStatusUrl)) {
                final DownloadStatusBody body = new DownloadStatusBody(status);
                // Each call builds a fresh PostDownloadStatus, so repeated calls send repeated
                // requests; nothing here merges or de-duplicates them.
                final PostDownloadStatus postDownloadStatus = new PostDownloadStatus(postDownloadStatusUrl,
                        body,
                        RequestQueueModule.requestQueue(),
                        PostRequestFactoryModule.downloadStatusPostRequestFactory());
                postDownloadStatus.execute(new Response.Listener<ResponseDtoBase>() {
                    @Override
                    public void onResponse(final ResponseDtoBase responseDtoBase) {
                        Log.d(tag, StringLookup.getString(289));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        Log.d(tag, "Download status request | Failed");
                    }
                });
            }
        }
    }
}
