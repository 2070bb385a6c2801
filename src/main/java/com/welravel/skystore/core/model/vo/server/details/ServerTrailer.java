/*
 * Deprecated holder pairing a trailer id with a list of ServerVideoData entries; both are fixed
 * once built.
 */
package com.welravel.skystore.core.model.vo.server.details;

import com.welravel.skystore.core.model.vo.server.video.ServerVideoData;

import java.util.List;

@Deprecated
public class ServerTrailer {

    private String id;
    private List<ServerVideoData> videos;

    private ServerTrailer() {
    }

    public ServerTrailer(String id, List<ServerVideoData> videos) {
        this.id = id;
        this.videos = videos;
    }

    public String getId() {
        return id;
    }

    public List<ServerVideoData> getVideos() {
        return videos;
    }
}
