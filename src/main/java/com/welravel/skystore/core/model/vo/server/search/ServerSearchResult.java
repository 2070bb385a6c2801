/*
 * Describes one search hit: identity, text, year, duration, ratings, links, asset type and sticker
 * details. All fields except catalogSection come from the public constructor, and the getters read
 * them back. getLinks is the only getter that transforms its value, by passing the list through
 * SanitizationUtils.
 */
package com.welravel.skystore.core.model.vo.server.search;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.models.catalog.RatingModel;

import java.util.List;

@SuppressWarnings("unused")
public class ServerSearchResult
{
    /**
     * Not set by the public constructor, so getCatalogSection() returns null for objects made that
     * way.
     */
    private String catalogSection;

    private String id;

    private String title;

    private String slug;

    private String shortSynopsis;

    /**
     * Primitive like duration, so a missing value reads as 0 rather than null.
     */
    private int year;

    private String rel;

    private String mediumSynopsis;

    private List<RatingModel> ratings;

    private int duration;

    private List<HypermediaLink> links;

    private String assetType;

    private String stickerClass;

    private String stickerTitle;

    /**
     * Private with no body; instances made this way have null references and zero for year and
     * duration.
     */
    private ServerSearchResult()
    {

    }

    /**
     * Thirteen positional arguments, with assetType before links in the parameter list; several
     * adjacent arguments are Strings, so swapping two compiles without error.
     */
    public ServerSearchResult(String id, String title, String slug, String shortSynopsis, int year, String rel, String mediumSynopsis, List<RatingModel> ratings, int duration, String assetType, List<HypermediaLink> links,String stickerClass,String stickerTitle)
    {
        this.id = id;
        this.title = title;
        this.slug = slug;
        this.shortSynopsis = shortSynopsis;
        this.year = year;
        this.rel = rel;
        this.mediumSynopsis = mediumSynopsis;
        this.ratings = ratings;
        this.duration = duration;
        this.links = links;
        this.assetType = assetType;
        this.stickerClass = stickerClass;
        this.stickerTitle = stickerTitle;
    }

    public String getAssetType() {
        return assetType;
    }

    public String getCatalogSection() {
        return catalogSection;
    }

    public int getDuration()
    {
        return duration;
    }

    public String getId()
    {
        return id;
    }

    /**
     * Unlike the other getters, returns SanitizationUtils.sanitizeList(links) instead of the field
     * itself, so callers receive that method's result.
     */
    public List<HypermediaLink> getLinks()
    {
       return SanitizationUtils.sanitizeList(links);
    }

    public String getMediumSynopsis()
    {
        return mediumSynopsis;
    }

    /**
     * Returns the stored list directly, with no sanitizing step as in getLinks.
     */
    public List<RatingModel> getRatings()
    {
        return ratings;
    }

    public String getRel()
    {
        return rel;
    }

    public String getShortSynopsis()
    {
        return shortSynopsis;
    }

    public String getSlug()
    {
        return slug;
    }

    public String getStickerClass() {
        return stickerClass;
    }

    public String getStickerTitle() {
        return stickerTitle;
    }

    public String getTitle()
    {
        return title;
    }

    public int getYear()
    {
        return year;
    }
}
