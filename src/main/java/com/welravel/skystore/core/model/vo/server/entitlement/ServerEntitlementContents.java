/*
 * Top node of an entitlement's content tree: a resume part, an asset, a video, links and child
 * ServerEntitlementContentsItem nodes that can nest further.
 */
package com.welravel.skystore.core.model.vo.server.entitlement;

import com.welravel.skystore.models.HypermediaLink;

import java.util.List;

public class ServerEntitlementContents {

    private ServerEntitlementContentsResume resume;
    private ServerEntitlementContentsAsset asset;
    private ServerEntitlementContentsVideo video;
    private List<HypermediaLink> links;
    private List<ServerEntitlementContentsItem> contents;

    private ServerEntitlementContents() {
    }

    /**
     * Sets only resume and contents; asset, video and links stay null unless written reflectively.
     */
    public ServerEntitlementContents(ServerEntitlementContentsResume resume,
            List<ServerEntitlementContentsItem> contents) {
        this.resume = resume;
        this.contents = contents;
    }

    public ServerEntitlementContentsAsset getAsset() {
        return asset;
    }

    public List<ServerEntitlementContentsItem> getContents() {
        return contents;
    }

    public List<HypermediaLink> getLinks() {
        return links;
    }

    public ServerEntitlementContentsResume getResume() {
        return resume;
    }

    public ServerEntitlementContentsVideo getVideo() {
        return video;
    }

}
