/*
 * Describes one catalog entry: identity (id, slug), display text, release data, section and type
 * tags, and a list of hypermedia links. Instances come from the public constructor, or from the
 * private no-argument one through reflection. All state is read back through getters only.
 */
package com.welravel.skystore.core.model.vo.server.catalog;

import com.welravel.skystore.models.HypermediaLink;

import java.util.List;

public class ServerCatalogItem {

    private String id;
    private String title;
    private String slug;
    /**
     * Primitive int, so an entry built without a year reads 0 rather than null.
     */
    private int year;
    private String shortSynopsis;
    private String dvdReleaseDate;
    private String rel;
    private String assetType;
    private String catalogSection;
    private List<HypermediaLink> links;
    private String type;
    /**
     * Not among the constructor parameters, so it and stickerTitle stay null for instances built
     * with the public constructor.
     */
    private String stickerClass;
    private String stickerTitle;

    /**
     * Private and empty; only reflective creation can use it, and it leaves every field at its
     * default until set.
     */
    private ServerCatalogItem() {
    }

    public ServerCatalogItem(String id, String title, String slug, int year,
            String shortSynopsis, String dvdReleaseDate, String rel, String assetType,
            String catalogSection, List<HypermediaLink> links, String type) {
        this.id = id;
        this.title = title;
        this.slug = slug;
        this.year = year;
        this.shortSynopsis = shortSynopsis;
        this.dvdReleaseDate = dvdReleaseDate;
        this.rel = rel;
        this.assetType = assetType;
        this.catalogSection = catalogSection;
        this.links = links;
        this.type = type;
    }

    public String getAssetType() {
        return assetType;
    }

    public String getCatalogSection() {
        return catalogSection;
    }

    public String getDvdReleaseDate() {
        return dvdReleaseDate;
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

    public String getShortSynopsis() {
        return shortSynopsis;
    }

    public String getSlug() {
        return slug;
    }

    public String getStickerClass() {
        return stickerClass;
    }

    public String getStickerTitle() {
        return stickerTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getYear() {
        return year;
    }
}
