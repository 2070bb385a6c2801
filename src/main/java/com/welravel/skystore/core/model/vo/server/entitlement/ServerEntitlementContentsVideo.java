/*
 * Holds the saved playback position in seconds, a progress percentage and links for one video in
 * an entitlement's content tree.
 */
package com.welravel.skystore.core.model.vo.server.entitlement;

import com.welravel.skystore.models.HypermediaLink;

import java.util.List;

public class ServerEntitlementContentsVideo {

    private int playbackPositionInSeconds;
    /**
     * An int here, while ServerEntitlement stores progressPercent as a float, so this field holds
     * whole percentages only.
     */
    private int progressPercent;
    private List<HypermediaLink> links;

    private ServerEntitlementContentsVideo() {
    }

    public ServerEntitlementContentsVideo(int playbackPositionInSeconds, int progressPercent,
            List<HypermediaLink> links) {
        this.playbackPositionInSeconds = playbackPositionInSeconds;
        this.progressPercent = progressPercent;
        this.links = links;
    }

    public List<HypermediaLink> getLinks() {
        return links;
    }

    public int getPlaybackPositionInSeconds() {
        return playbackPositionInSeconds;
    }

    public int getProgressPercent() {
        return progressPercent;
    }
}
