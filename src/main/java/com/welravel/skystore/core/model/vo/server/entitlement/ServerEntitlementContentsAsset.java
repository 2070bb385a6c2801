/*
 * Describes the asset inside an entitlement's content tree: identity, title and synopsis,
 * duration, year, number and season number, section, ratings and links. Unlike ServerCatalogItem,
 * year is a String here. No setters exist, so state comes from the constructor or reflection.
 */
package com.welravel.skystore.core.model.vo.server.entitlement;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.catalog.RatingModel;

import java.util.List;

public class ServerEntitlementContentsAsset {

    private String id;
    private String title;
    private String shortSynopsis;
    /**
     * An int with no unit given in this class; a missing value reads 0.
     */
    private int duration;
    private String slug;
    private String year;
    private String assetType;
    private String rel;
    private String catalogSection;
    /**
     * number and seasonNumber are primitives, so an asset without them reads 0, which callers
     * cannot tell apart from a real 0.
     */
    private int number;
    private int seasonNumber;
    private List<RatingModel> ratings;
    private List<HypermediaLink> links;
    /**
     * Neither sticker field is a constructor parameter, so both stay null for instances built with
     * it.
     */
    private String stickerTitle;
    private String stickerClass;

    private ServerEntitlementContentsAsset() {
    }

    /**
     * Order starts title, slug, id, as in the franchise classes, then mixes ints (duration,
     * number, seasonNumber) with Strings, so year and catalogSection sit between ints and are easy
     * to misplace.
     */
    public ServerEntitlementContentsAsset(String title, String slug, String id, String rel,
            String assetType, String shortSynopsis, int duration, String year, int number,
            int seasonNumber, String catalogSection, List<RatingModel> ratings,
            List<HypermediaLink> links) {
        this.title = title;
        this.slug = slug;
        this.id = id;
        this.rel = rel;
        this.assetType = assetType;
        this.shortSynopsis = shortSynopsis;
        this.duration = duration;
        this.year = year;
        this.number = number;
        this.seasonNumber = seasonNumber;
        this.catalogSection = catalogSection;
        this.ratings = ratings;
        this.links = links;
    }

    public String getAssetType() {
        return assetType;
    }

    public String getCatalogSection() {
        return catalogSection;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public List<HypermediaLink> getLinks() {
        return links;
    }

    public int getNumber() {
        return number;
    }

    public List<RatingModel> getRatings() {
        return ratings;
    }

    public String getRel() {
        return rel;
    }

    public int getSeasonNumber() {
        return seasonNumber;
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

    public String getYear() {
        return year;
    }

}
