/*
 * Deprecated record of one entitlement as read from JSON: licence counts and dates, purchase and
 * playback progress, the canPlay, canDownload and canSendToStb flags, playback rules, a content
 * tree and an offer. Dates are kept as raw strings and not parsed here. Everything is read through
 * accessors; there are no setters.
 */
package com.welravel.skystore.core.model.vo.server.entitlement;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.catalog.OfferModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@Deprecated
public class ServerEntitlement {

    private String id;
    private String type;
    @JsonProperty("appliedDurationHours")
    private int appliedDurationHours;
    private int totalLicences;
    /**
     * offerId and offer are held side by side; nothing in this class ties one to the other.
     */
    private String offerId;
    private String expireOnStoreDate;
    private String licenseIssue;
    private String licenseExpires;
    private String purchaseDate;
    /**
     * Stored as given next to progressPercent; neither value is derived from the other.
     */
    private int playbackPositionInSeconds;
    /**
     * A float here, while ServerEntitlementContentsVideo keeps its progressPercent as an int, so
     * fractional values can only be held at this level.
     */
    private float progressPercent;
    private String rel;
    private String assetId;
    private ServerPlaybackRules playbackRules;
    private boolean canSendToStb;
    private List<HypermediaLink> links;
    private ServerEntitlementContents content;
    /**
     * canPlay() is not a bean-style getter name, so the explicit JSON name is what ties this
     * private field to the "canPlay" property; the same holds for canDownload.
     */
    @JsonProperty("canPlay")
    private boolean canPlay;
    @JsonProperty("canDownload")
    private boolean canDownload;
    private OfferModel offer;

    /**
     * Private and empty, so instances built through it start with zeros, false flags and null
     * references until fields are set reflectively.
     */
    private ServerEntitlement() {
    }

    /**
     * Argument order differs from field order: canPlay comes between rel and assetId, canDownload
     * follows content, and offer is last. Adjacent booleans or Strings can be swapped without a
     * compile error.
     */
    public ServerEntitlement(String id, String type, int appliedDurationHours, int totalLicences,
            String offerId, String expireOnStoreDate, String licenseIssue, String licenseExpires,
            String purchaseDate, int playbackPositionInSeconds, float progressPercent, String rel,
            boolean canPlay, String assetId, ServerPlaybackRules playbackRules,
            boolean canSendToStb, List<HypermediaLink> links, ServerEntitlementContents content,
            boolean canDownload, OfferModel offer) {
        this.id = id;
        this.type = type;
        this.appliedDurationHours = appliedDurationHours;
        this.totalLicences = totalLicences;
        this.offerId = offerId;
        this.offer = offer;
        this.expireOnStoreDate = expireOnStoreDate;
        this.licenseIssue = licenseIssue;
        this.licenseExpires = licenseExpires;
        this.purchaseDate = purchaseDate;
        this.playbackPositionInSeconds = playbackPositionInSeconds;
        this.progressPercent = progressPercent;
        this.rel = rel;
        this.canPlay = canPlay;
        this.assetId = assetId;
        this.playbackRules = playbackRules;
        this.canSendToStb = canSendToStb;
        this.links = links;
        this.content = content;
        this.canDownload = canDownload;
    }

    public boolean canDownload() {
        return canDownload;
    }

    public boolean canPlay() {
        return canPlay;
    }

    public int getAppliedDurationHours() {
        return appliedDurationHours;
    }

    public String getAssetId() {
        return assetId;
    }

    public ServerEntitlementContents getContent() {
        return content;
    }

    public String getExpireOnStoreDate() {
        return expireOnStoreDate;
    }

    public String getId() {
        return id;
    }

    public String getLicenseExpires() {
        return licenseExpires;
    }

    public String getLicenseIssue() {
        return licenseIssue;
    }

    public List<HypermediaLink> getLinks() {
        return links;
    }

    public OfferModel getOffer() {
        return offer;
    }

    public String getOfferId() {
        return offerId;
    }

    public int getPlaybackPositionInSeconds() {
        return playbackPositionInSeconds;
    }

    public ServerPlaybackRules getPlaybackRules() {
        return playbackRules;
    }

    public float getProgressPercent() {
        return progressPercent;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getRel() {
        return rel;
    }

    public int getTotalLicences() {
        return totalLicences;
    }

    public String getType() {
        return type;
    }

    /**
     * Bean-style name for canSendToStb, unlike canPlay() and canDownload().
     */
    public boolean isCanSendToStb() {
        return canSendToStb;
    }

}
