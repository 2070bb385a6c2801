/*
 * Holds one banner entry of a ServerHeroItemList: an id, the id of its banner list, an asset title
 * and type, two text lines, a catalog section, a rel and a list of HypermediaLink objects. The
 * class is marked deprecated and has no setters.
 */
package com.welravel.skystore.core.model.vo.server.hero;

import com.welravel.skystore.models.HypermediaLink;

import java.util.List;

@Deprecated
public class ServerBannerItem {

    private String id;
    private String bannerListId;
    private String assetTitle;
    private String textLine1;
    private String textLine2;
    private String rel;
    private List<HypermediaLink> links;

    private String assetType;

    private String catalogSection;

    /**
     * Private, so only reflection can use it; it leaves every field null.
     */
    private ServerBannerItem() {

    }

    /**
     * Argument order differs from field order: assetType and catalogSection come before links, so
     * positional callers must match this signature, not the field list.
     */
    public ServerBannerItem(final String id, final String bannerListId, final String assetTitle, final String textLine1, final String textLine2, final String rel,
                            final String assetType, final String catalogSection, final List<HypermediaLink> links) {
        this.id = id;
        this.bannerListId = bannerListId;
        this.assetTitle = assetTitle;
        this.textLine1 = textLine1;
        this.textLine2 = textLine2;
        this.rel = rel;
        this.links = links;
        this.assetType = assetType;
        this.catalogSection = catalogSection;
    }

    public String getAssetTitle() {
        return assetTitle;
    }

    public String getAssetType() {
        return assetType;
    }

    public String getBannerListId() {
        return bannerListId;
    }

    public String getCatalogSection() {
        return catalogSection;
    }

    public String getId() {
        return id;
    }

    public List<HypermediaLink> getLinks() {
        return links;
    }

    public String getRel() {
        return rel;
    }

    public String getTextLine1() {
        return textLine1;
    }

    public String getTextLine2() {
        return textLine2;
    }

}
