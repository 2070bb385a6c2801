/*
 * One node in an entitlement's content tree, with the same parts as ServerEntitlementContents. Its
 * own contents list holds child nodes of this same type, so the tree can be walked recursively
 * until a node's list is null or empty.
 */
package com.welravel.skystore.core.model.vo.server.entitlement;

import com.welravel.skystore.models.HypermediaLink;

import java.util.List;

public class ServerEntitlementContentsItem {

    private ServerEntitlementContentsAsset asset;
    private ServerEntitlementContentsResume resume;
    private ServerEntitlementContentsVideo video;
    private List<HypermediaLink> links;
    private List<ServerEntitlementContentsItem> contents;

    private ServerEntitlementContentsItem() {
    }

    /**
     * video is not taken here, so it stays null for instances built this way.
     */
    public ServerEntitlementContentsItem(ServerEntitlementContentsAsset asset,
            ServerEntitlementContentsResume resume, List<HypermediaLink> links,
            List<ServerEntitlementContentsItem> contents) {
        this.asset = asset;
        this.resume = resume;
        this.links = links;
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
