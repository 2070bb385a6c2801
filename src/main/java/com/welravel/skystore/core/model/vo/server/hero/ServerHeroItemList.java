/*
 * Groups the ServerBannerItem entries of one hero list with its id and rel, and is wrapped by
 * ServerHeroItemsContent; it is marked deprecated.
 */
package com.welravel.skystore.core.model.vo.server.hero;

import java.util.List;

@Deprecated
public class ServerHeroItemList {
    private String id;
    private String rel;
    private List<ServerBannerItem> banners;

    /**
     * Private; leaves all fields null.
     */
    private ServerHeroItemList() {

    }

    public ServerHeroItemList(final String id, final String rel, final List<ServerBannerItem> banners) {
        this.id = id;
        this.rel = rel;
        this.banners = banners;
    }

    public List<ServerBannerItem> getBanners() {
        return banners;
    }

    public String getId() {
        return id;
    }

    public String getRel() {
        return rel;
    }

}
