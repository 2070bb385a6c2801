/*
 * Gives a Parcelable, read-only view over an EntitlementAsset, exposing fields of its asset and
 * entitlement through getters that Jackson ignores. convert turns a plain EntitlementAsset into
 * this subclass by writing it to JSON as the superclass type and reading that JSON back as this
 * class. Parcel writing and reading delegate wholly to the superclass, so the box-set downloads
 * and the cached EntitlementVO do not survive a parcel trip. getEntitlementVO converts the
 * entitlement on first use and caches it, and getContentsVO goes through that cache.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.model.vo.client.enumeration.PurchaseStatus;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.user.entitlement.EntitlementAsset;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

import lua.StringLookup;

@Deprecated
public class CatalogItemVO extends EntitlementAsset implements Parcelable, EntitlementContentsProvider {

    public static final Parcelable.Creator<CatalogItemVO> CREATOR = new Creator<CatalogItemVO>() {

        @Override
        public CatalogItemVO createFromParcel(final Parcel parcel) {
            return new CatalogItemVO(parcel);
        }

        @Override
        public CatalogItemVO[] newArray(final int size) {
            return new CatalogItemVO[size];
        }
    };

    /**
     * Ignored by Jackson, so the JSON round trip in convert neither writes nor expects this field.
     */
    @JsonIgnore
    private List<DrmDownload> boxSetDownloads;
    /**
     * Lazily filled cache of the converted entitlement; null until getEntitlementVO or
     * setEntitlementVO runs.
     */
    @JsonIgnore
    private EntitlementVO entitlementVO;

    /**
     * Empty constructor for Jackson deserialisation
     */
    @SuppressWarnings("unused")
    @JsonCreator
    private CatalogItemVO() {
    }

    /**
     * Restores only superclass state from the parcel; the cached entitlementVO starts null and is
     * rebuilt on demand.
     */
    public CatalogItemVO(final Parcel parcel) {
        super(parcel);
    }

    /**
     * Sets only the box-set downloads from the builder.
     */
    private CatalogItemVO(CatalogItemVO.Builder catalogItemVOBuilder) {
        this.boxSetDownloads = catalogItemVOBuilder.boxSetDownloads;
    }


    public static CatalogItemVO convert(EntitlementAsset entitlementAsset) {
        try {
            // Writing and reading both use this one mapper instance, so its configuration decides
            // which properties survive the round trip.
            ObjectMapper objectMapper = ObjectMapperModule.objectMapper();
            // Serialises as the superclass and reads back as this subclass
            String entitlementAssetString = objectMapper.writerFor(CatalogItemVO.class.getSuperclass()).writeValueAsString(entitlementAsset);
            return objectMapper.readerFor(CatalogItemVO.class).readValue(entitlementAssetString);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a serialization or parsing failure has been printed; callers get an
        // IllegalStateException rather than null.
        throw new IllegalStateException(StringLookup.get(301) + " could not convert from " +
                CatalogItemVO.class.getSuperclass().getSimpleName());
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @JsonIgnore
    public AssetType getAssetType() {
        // An asset without a type is treated as Programme; getAssetTypeValue returns the same
        // result.
        return getAsset().getAssetType().or(AssetType.Programme);
    }

    @JsonIgnore
    public AssetType getAssetTypeValue() {
        return getAsset().getAssetType().or(AssetType.Programme);
    }

    @JsonIgnore
    public CatalogSectionType getCatalogSectionType() {
        // Falls back to CatalogSectionType.Na when the asset has no catalog section.
        return getAsset().getCatalogSection().or(CatalogSectionType.Na);
    }

    @JsonIgnore
    public CatalogSectionType getCatalogSectionValue() {
        return getAsset().getCatalogSection().or(CatalogSectionType.Na);
    }

    @Override
    @JsonIgnore
    public List<EntitlementContentVO> getContentsVO() {
        // Calls getEntitlementVO, so the first call here triggers and caches the entitlement
        // conversion.
        return getEntitlementVO().getContentVO().getContentsVO();
    }

    @JsonIgnore
    public List<DrmDownload> getDownloadedEpisodes() {
        return null;
    }

    @JsonIgnore
    public String getEndpoint() {

        // A missing self link is replaced by HypermediaLink.EMPTY before its href is read.
        return getAsset().getSelfLink().or(HypermediaLink.EMPTY).getHRef();
    }

    @JsonIgnore
    public EntitlementVO getEntitlementVO() {
        // Converts on the first call only; later calls return the cached object, including one
        // supplied through setEntitlementVO.
        if (entitlementVO == null) {
            entitlementVO = EntitlementVO.convert(getEntitlement());
        }
        return entitlementVO;
    }

    @JsonIgnore
    public String getId() {
        return getAsset().getId();
    }

    @JsonIgnore
    public String getLabel() {
        return getAsset().getTitle();
    }

    @JsonIgnore
    public List<HypermediaLink> getLinks() {
        return getAsset().getLinks();
    }

    @JsonIgnore
    public String getMediumSynopsis() {
        return getAsset().getMediumSynopsis();
    }

    @JsonIgnore
    public PurchaseStatus getPurchaseStatus() {
        // Maps the raw entitlement type string on each call, without using the cached
        // EntitlementVO.
        return PurchaseStatus.fromString(getEntitlement().getType());
    }

    @JsonIgnore
    public String getSlug() {
        return getAsset().getSlug();
    }

    @JsonIgnore
    public String getStickerClass() {
        return getAsset().getStickerClass();
    }

    @JsonIgnore
    public String getStickerTitle() {
        return getAsset().getStickerTitle();
    }

    /**
     * Replaces the cached entitlement, so later getEntitlementVO and getContentsVO calls use this
     * object instead of converting.
     */
    public void setEntitlementVO(EntitlementVO entitlementVO) {
        this.entitlementVO = entitlementVO;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes only superclass state, matching the Parcel constructor, which reads only that.
        super.writeToParcel(dest, flags);
    }

    /**
     * Setters return this for chaining; build passes the builder to the private constructor, which
     * reads boxSetDownloads from it.
     */
    public static class Builder {
        public String id;
        private List<DrmDownload> boxSetDownloads;
        private AssetType assetType;
        private CatalogSectionType catalogSectionType;
        private EntitlementVO entitlement;
        private List<EntitlementContentVO> contents;
        private String endpoint;
        private List<HypermediaLink> links;
        private String label;
        private String mediumSynopsis;
        private PurchaseStatus purchaseStatus;
        private String slug;
        private String stickerClass;
        private String stickerTitle;

        public Builder() {
        }

        public static CatalogItemVO.Builder aCatalogItemVO() {
            return new CatalogItemVO.Builder();
        }

        public CatalogItemVO.Builder assetType(AssetType assetType) {
            this.assetType = assetType;
            return this;
        }

        public CatalogItemVO.Builder boxSetDownloads(List<DrmDownload> boxSetDownloads) {
            this.boxSetDownloads = boxSetDownloads;
            return this;
        }

        public CatalogItemVO build() {
            return new CatalogItemVO(this);
        }

        public CatalogItemVO.Builder catalogSectionType(CatalogSectionType catalogSectionType) {
            this.catalogSectionType = catalogSectionType;
            return this;
        }

        public CatalogItemVO.Builder contents(List<EntitlementContentVO> contents) {
            this.contents = contents;
            return this;
        }

        public CatalogItemVO.Builder endpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public CatalogItemVO.Builder entitlement(EntitlementVO entitlement) {
            this.entitlement = entitlement;
            return this;
        }

        public CatalogItemVO.Builder id(String id) {
            this.id = id;
            return this;
        }

        public CatalogItemVO.Builder label(String label) {
            this.label = label;
            return this;
        }

        public CatalogItemVO.Builder links(List<HypermediaLink> links) {
            this.links = links;
            return this;
        }

        public CatalogItemVO.Builder mediumSynopsis(String mediumSynopsis) {
            this.mediumSynopsis = mediumSynopsis;
            return this;
        }

        public CatalogItemVO.Builder purchaseStatus(PurchaseStatus purchaseStatus) {
            this.purchaseStatus = purchaseStatus;
            return this;
        }

        public CatalogItemVO.Builder slug(String slug) {
            this.slug = slug;
            return this;
        }

        public CatalogItemVO.Builder stickerClass(String stickerClass) {
            this.stickerClass = stickerClass;
            return this;
        }

        public CatalogItemVO.Builder stickerTitle(String stickerTitle) {
            this.stickerTitle = stickerTitle;
            return this;
        }

    }
}
