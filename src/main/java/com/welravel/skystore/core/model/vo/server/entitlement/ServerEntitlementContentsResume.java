/*
 * Points to where viewing resumes: the asset and the video entry carrying its playback position,
 * both fixed once built.
 */
package com.welravel.skystore.core.model.vo.server.entitlement;

public class ServerEntitlementContentsResume {

    private ServerEntitlementContentsAsset asset;
    private ServerEntitlementContentsVideo video;

    /**
     * Private and empty, leaving asset and video null until set reflectively.
     */
    private ServerEntitlementContentsResume() {
    }

    public ServerEntitlementContentsResume(ServerEntitlementContentsAsset asset,
            ServerEntitlementContentsVideo video) {
        this.asset = asset;
        this.video = video;
    }

    public ServerEntitlementContentsAsset getAsset() {
        return asset;
    }

    public ServerEntitlementContentsVideo getVideo() {
        return video;
    }
}
