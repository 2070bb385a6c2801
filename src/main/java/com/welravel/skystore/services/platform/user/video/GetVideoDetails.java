/*
 * Fetches a VideoDetailDto by GET. The queue and factory are fixed, but the URL is the mutable
 * action field, which execute reads as it builds each request. So setAction must come first, and
 * one instance can fetch different videos in turn. The static getVideoDetailsRequestFactory builds
 * the matching SkyGetRequestFactory, typed to VideoDetailDto, with the given mapper, header
 * provider and cache strategy.
 */
package com.welravel.skystore.services.platform.user.video;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.user.video.VideoDetailDto;
import com.welravel.skystore.services.AsyncTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Fetches the details of a video from the URL set with setAction before execute.
 */
public class GetVideoDetails implements AsyncTransaction<VideoDetailDto> {
    private final RequestQueue requestQueue;
    private final GetRequestFactory<VideoDetailDto> requestFactory;
    /**
     * Null until setAction runs; execute passes whatever value it holds at that moment to the
     * factory.
     */
    private String action;

    public GetVideoDetails(RequestQueue requestQueue, GetRequestFactory<VideoDetailDto> requestFactory) {
        this.requestQueue = requestQueue;
        this.requestFactory = requestFactory;
    }

    public static GetRequestFactory<VideoDetailDto> getVideoDetailsRequestFactory(ObjectMapper objectMapper, HeaderProvider headerProvider,
                                                                                CacheStrategy cacheStrategy) {
        return new SkyGetRequestFactory<>(objectMapper, VideoDetailDto.class, headerProvider, cacheStrategy);
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public void execute(SuccessCallback<VideoDetailDto> successCallback, ErrorCallback errorCallback) {
        requestQueue.add(requestFactory.createRequest(action, successCallback::onSuccess, errorCallback::onError));
    }
}
