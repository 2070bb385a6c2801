/*
 * Describes one entry inside a franchise, with identity, display, type and section strings and its
 * hypermedia links, all read-only after construction. It matches ServerFranchiseAsset without the
 * nested list, so a franchise built from these types is at most two levels deep.
 */
package com.welravel.skystore.core.model.vo.server.catalog;

import com.welravel.skystore.models.HypermediaLink;

import java.util.List;

public class ServerFranchiseItem {

    private String id;
    private String title;
    private String slug;
    private String rel;
    private String assetType;
    private String catalogSection;
    private List<HypermediaLink> links;

    private ServerFranchiseItem() {
    }

    /**
     * Takes title, slug, id in that order, as ServerFranchiseAsset does; mixing them up goes
     * unnoticed by the compiler.
     */
    public ServerFranchiseItem(String title, String slug, String id, String rel, String assetType,
            String catalogSection, List<HypermediaLink> links) {
        this.title = title;
        this.slug = slug;
        this.id = id;
        this.rel = rel;
        this.assetType = assetType;
        this.catalogSection = catalogSection;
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
