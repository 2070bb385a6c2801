/*
 * Holds video variants, ratings and links, without the audio and subtitle lists that
 * ServerVideoOptions adds. Its three lists are stored and returned as given, so each getter may
 * return null.
 */
package com.welravel.skystore.core.model.vo.server.video;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.catalog.RatingModel;

import java.util.List;

@Deprecated
public class ServerVideoOptionsOld {
    private List<ServerVideoItem> videos;
    private List<RatingModel> ratings;
    private List<HypermediaLink> links;

    /**
     * Leaves every list null.
     */
    private ServerVideoOptionsOld() {}

    public ServerVideoOptionsOld(List<ServerVideoItem> videos, List<RatingModel> ratings, List<HypermediaLink> links) {
        this.videos = videos;
        this.ratings = ratings;
        this.links = links;
    }

    public List<HypermediaLink> getLinks() {
        return links;
    }

    public List<RatingModel> getRatings() {
        return ratings;
    }

    public List<ServerVideoItem> getVideos() {
        return videos;
    }
}
