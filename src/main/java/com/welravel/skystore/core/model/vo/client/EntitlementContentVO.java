/*
 * Wraps an entitlement content record with helpers that read through to its asset, its resume
 * point and its links, plus a lazily built list of child entries converted to this type. convert
 * makes an instance by writing an EntitlementContent to JSON and reading it back as this class.
 * getVOById and getParentVOById search a tree of these objects by asset id, descending through
 * getContentsVO, which converts children on first access. Parcelling is delegated to the
 * superclass, so the cached child list is not parcelled and is rebuilt from contents after
 * unparcelling.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.RatingModel;
import com.welravel.skystore.models.user.entitlement.EntitlementContent;
import com.welravel.skystore.models.user.video.VideoDetailSub;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

@Deprecated
public class EntitlementContentVO extends EntitlementContent implements Parcelable, EntitlementContentsProvider {

    /**
     * Child entries already converted to this type; null until getContentsVO or setContentsVO
     * fills it, and kept out of JSON.
     */
    @JsonIgnore
    private List<EntitlementContentVO> contentsVO;

    public static final Creator<EntitlementContentVO> CREATOR = new Creator<EntitlementContentVO>() {
        @Override
        public EntitlementContentVO createFromParcel(Parcel in) {
            return new EntitlementContentVO(in);
        }

        @Override
        public EntitlementContentVO[] newArray(int size) {
            return new EntitlementContentVO[size];
        }
    };

    @JsonCreator
    private EntitlementContentVO() {
        //needed by deserialisers
    }

    public EntitlementContentVO(Parcel in) {
        super(in);
    }

    /**
     * Serialises with the superclass as the declared type and deserialises as this class through
     * the private Jackson constructor; any processing or I/O failure is printed and then reported
     * as IllegalStateException, so null is never returned.
     */
    public static EntitlementContentVO convert(EntitlementContent entitlementContent) {
        try {
            ObjectMapper objectMapper = ObjectMapperModule.objectMapper();

            String json = objectMapper.writerFor(EntitlementContentVO.class.getSuperclass())
                    .writeValueAsString(entitlementContent);

            return objectMapper.readerFor(EntitlementContentVO.class).readValue(json);

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The message is a looked-up string followed by the parent's simple name.
        String errorMessage = new StringBuilder(StringLookup.get(2112))
                .append(" could not convert from ")
                .append(EntitlementContentVO.class.getSuperclass()
                        .getSimpleName()).toString();

        throw new IllegalStateException(errorMessage);
    }

    @JsonIgnore
    public String getAssetId() {
        // This and most getters below call methods on getAsset() directly, so they need the asset
        // to be set.
        return getAsset().getId();
    }

    @JsonIgnore
    public List<HypermediaLink> getAssetLinks() {
        return getAsset().getLinks();
    }

    @JsonIgnore
    public AssetType getAssetType() {
        // Returns null only when the asset gives a null Optional; an empty Optional becomes
        // Programme.
        if (getAsset().getAssetType() != null)
            return getAsset().getAssetType().or(AssetType.Programme);
        else
            return null;
    }

    @JsonIgnore
    public CatalogSectionType getCatalogSection() {
        // Unlike CoreAssetDataVO.getCatalogSectionType, an absent section gives null rather than a
        // default.
        return getAsset().getCatalogSection().orNull();
    }

    @Override
    @JsonIgnore
    public List<EntitlementContentVO> getContentsVO() {
        // Built once and then cached. Children are converted whenever contents are present;
        // otherwise an empty list is cached. Each child costs a JSON round trip, and a failed
        // conversion throws. setContentsVO replaces the cache.
        if (contentsVO == null) {
            contentsVO = new ArrayList<>();

            if (getContents() != null) {
                List<EntitlementContent> originalContents =
                        getContents();

                for (EntitlementContent content : originalContents) {
                    contentsVO.add(convert(content));
                }
            }
        }
        return contentsVO;
    }
    
    @JsonIgnore
    public int getDuration() {
        return getAsset().getDuration();
    }

    @JsonIgnore
    public String getEntitlementUrl() {
        // The link list is sanitised before the Self lookup; with no Self link the href of
        // HypermediaLink.EMPTY is returned.
        List<HypermediaLink> links = SanitizationUtils.sanitizeList(getLinks());
        return HypermediaLink.findWithRelType(links, RelType.Self).or(HypermediaLink.EMPTY).getHRef();
    }

    @JsonIgnore
    public int getNumber() {
        return getAsset().getNumber();
    }

    @JsonIgnore
    public int getPlaybackPositionInSeconds() {
        // Follows the resume entry, then its video; if either is absent the position is 0.
        Optional<EntitlementContent> optional = getResume();
        if (optional.isPresent()) {
            Optional<VideoDetailSub> videoDetailSubOptional = optional.get().getVideo();

            if (videoDetailSubOptional.isPresent())
                return videoDetailSubOptional.get().getPlaybackPositionInSeconds();
        }
        return 0;
    }

    @JsonIgnore
    public float getProgressPercent() {
        // Same path as the playback position; 0.0 when there is no resume entry or it has no
        // video.
        Optional<EntitlementContent> optional = getResume();
        if (optional.isPresent()) {
            Optional<VideoDetailSub> resumeOptional = optional.get().getVideo();
            if (resumeOptional.isPresent())
                return resumeOptional.get().getProgressPercent();
        }

        return 0.f;
    }

    @JsonIgnore
    public List<RatingModel> getRatings() {
        return getAsset().getRatings();
    }

    @JsonIgnore
    public int getSeasonNumber() {
        return getAsset().getSeasonNumber();
    }

    @JsonIgnore
    public String getShortSynopsis() {
        return getAsset().getShortSynopsis();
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

    @JsonIgnore
    public String getTitle() {
        return getAsset().getTitle();
    }

    @JsonIgnore
    public String getVideoOptionsUrl() {
        // Starts from the EMPTY link. A present resume entry wins even when it has no video, in
        // which case the EMPTY href is returned without looking at getVideo; the direct video is
        // used only when there is no resume entry.
        HypermediaLink link = HypermediaLink.EMPTY;
        Optional<VideoDetailSub> videoDetailSubOptional;
        if (getResume().isPresent()) {
            videoDetailSubOptional = getResume().get().getVideo();
            if (videoDetailSubOptional.isPresent()) {
                link = videoDetailSubOptional.get().getVideoOptionsLink();
            }
        } else if (getVideo().isPresent()) {
            link = getVideo().get().getVideoOptionsLink();
        }

        return link.getHRef();
    }

    @JsonIgnore
    public String getYear() {
        // Decimal text of the asset's year, e.g. 2015 gives "2015" and 0 gives "0".
        return Integer.toString(getAsset().getYear());
    }

    @JsonIgnore
    public void setContentsVO(List<EntitlementContentVO> contentsVO) {
        // Replaces the cached child list; passing null makes the next getContentsVO rebuild it
        // from contents.
        this.contentsVO = contentsVO;
    }

    /**
     * Depth-first search: each entry is compared, ignoring case, before its children, so the first
     * match in list order at any depth wins. Returns null for a null list, a null id or no match.
     * Descending calls getContentsVO, which may convert and cache children.
     */
    @JsonIgnore
    public static EntitlementContentVO getVOById(List<EntitlementContentVO> entitlements, String assetId) {
        if (entitlements != null) {
            if (assetId != null) {
                for (EntitlementContentVO vo : entitlements) {
                    if (assetId.equalsIgnoreCase(vo.getAssetId())) {
                        return vo;
                    } else {
                        EntitlementContentVO child = getVOById(vo.getContentsVO(), assetId);
                        if (child != null) {
                            return child;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Like getVOById, but returns the top-level entry whose own id or subtree matches: for a list
     * [A] where A's child B has the id, the result is A. Null entries in the top-level list are
     * skipped.
     */
    @JsonIgnore
    public static EntitlementContentVO getParentVOById(List<EntitlementContentVO> entitlements, String assetId) {
        if (entitlements != null) {
            if (assetId != null) {
                for (EntitlementContentVO vo : entitlements) {
                    if (vo != null) {
                        if (assetId.equalsIgnoreCase(vo.getAssetId())) {
                            return vo;
                        } else {
                            EntitlementContentVO child = getVOById(vo.getContentsVO(), assetId);
                            if (child != null) {
                                return vo;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }
}
