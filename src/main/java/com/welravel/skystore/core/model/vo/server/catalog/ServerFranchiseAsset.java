/*
 * Describes a franchise-level catalog entry: the same id, title, slug, rel, type and section
 * strings as a single item, plus links and a list of the ServerFranchiseItem entries it includes.
 * The class is deprecated. It has no setters, so its state is fixed once the constructor or
 * reflection has set it.
 */
package com.welravel.skystore.core.model.vo.server.catalog;

import com.welravel.skystore.models.HypermediaLink;

import java.util.List;

@Deprecated
public class ServerFranchiseAsset {

    private String id;
    private String title;
    private String slug;
    private String rel;
    private String assetType;
    private String catalogSection;
    private List<HypermediaLink> links;
    private List<ServerFranchiseItem> includedAssets;

    private ServerFranchiseAsset() {
    }

    /**
     * Parameters run title, slug, id, which is not the field order; all three are Strings, so
     * swapping them still compiles.
     */
    public ServerFranchiseAsset(String title, String slug, String id, String rel, String assetType,
            String catalogSection, List<ServerFranchiseItem> includedAssets,
            List<HypermediaLink> links) {
        this.title = title;
        this.slug = slug;
        this.id = id;
        this.rel = rel;
        this.assetType = assetType;
        this.catalogSection = catalogSection;
        this.includedAssets = includedAssets;
        this.links = links;
    }

    public String getAssetType() {
        return assetType;
    }

    public String getCatalogSection() {
        return catalogSection;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible in this object.
     */
    public List<ServerFranchiseItem> getIncludedAssets() {
        return includedAssets;
    }

    public List<HypermediaLink> getLinks() {
        return links;
    }

    public String getRel() {
        return rel;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }
}
