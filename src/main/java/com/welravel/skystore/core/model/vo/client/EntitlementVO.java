/*
 * Extends Entitlement with derived getters that reach into its content, asset, resume data and
 * playback rules, plus a lazily built content VO and a client-set timestamp. Instances come either
 * from a Parcel through CREATOR, or from convert(). convert() serialises an Entitlement to JSON as
 * the superclass type and reads it back as this type. Parcelling delegates wholly to the
 * superclass, so contentVO and timestamp are not written and are absent after unparcelling.
 * contentVO is rebuilt on its next access. The added getters are @JsonIgnore, so they stay out of
 * JSON.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.util.time.TimeFormatterModule;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.RatingModel;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.entitlement.EntitlementContent;
import com.welravel.skystore.models.user.video.VideoDetailSub;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

import lua.StringLookup;

@Deprecated
public class EntitlementVO extends Entitlement implements Parcelable {

    private EntitlementContentVO contentVO;
    private long timestamp;

    /**
     * No-argument constructor kept private for Jackson, which uses it when convert() reads the
     * JSON back.
     */
    @JsonCreator
    private EntitlementVO() {
    }

    public EntitlementVO(Parcel in) {
        super(in);
    }

    public static final Creator<EntitlementVO> CREATOR = new Creator<EntitlementVO>() {
        @Override
        public EntitlementVO createFromParcel(Parcel source) {
            return new EntitlementVO(source);
        }

        @Override
        public EntitlementVO[] newArray(int size) {
            return new EntitlementVO[size];
        }
    };

    /**
     * Round trip through JSON: writerFor the superclass limits the output to Entitlement's
     * properties, and readerFor this class fills the same fields in a new EntitlementVO. A Jackson
     * or IO failure prints its stack trace and falls through to the IllegalStateException below,
     * instead of returning a partial object.
     */
    public static EntitlementVO convert(Entitlement in) {
        try {
            ObjectMapper mapper = ObjectMapperModule.objectMapper();
            String v1String = mapper.writerFor(EntitlementVO.class.getSuperclass()).writeValueAsString(in);
            return mapper.readerFor(EntitlementVO.class).readValue(v1String);
        } catch (JsonProcessingException pe) {
            pe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        throw new IllegalStateException(StringLookup.get(821) + " could not convert from " + EntitlementVO.class.getSuperclass().getSimpleName());
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @JsonIgnore
    @Override
    public String getAssetId() {
        // Returns null when the content or its asset is missing, rather than throwing.
        return getContent() == null ? null : getContent().getAsset() == null ? null : getContent().getAsset().getId();
    }

    @JsonIgnore
    public EntitlementContentVO getContentVO() {
        // Converted once and cached; later changes to the content are not reflected in the cached
        // VO.
        if (contentVO == null) {
            contentVO = EntitlementContentVO.convert(getContent());
        }
        return contentVO;
    }

    @JsonIgnore
    public String getDuration() {
        // Unlike getAssetId, this getter does not check for missing content or asset; the same
        // applies to getRatings and getYear.
        return TimeFormatterModule.timeFormatter().formatFromMinutes(getContent().getAsset().getDuration());
    }

    @JsonIgnore
    public String getHouseholdStbsUrl() {
        // When no link has the GetHouseholdStbs rel type, this falls back to HypermediaLink.EMPTY,
        // so the caller gets EMPTY's href instead of an exception.
        return HypermediaLink.findWithRelType(getLinks(), RelType.GetHouseholdStbs).or(HypermediaLink.EMPTY).getHRef();
    }

    @JsonIgnore
    public EntitlementContentVO getLastPlayed() {
        // Looks up the resumed asset's id among the content VOs. getLastPlayedId gives null when
        // there is no resume entry.
        return EntitlementContentVO.getVOById(getContentVO().getContentsVO(), getLastPlayedId());
    }

    @JsonIgnore
    public String getLastPlayedId() {
        return getContent().getResume().isPresent() ? getContent().getResume().get().getAsset().getId() : null;
    }

    @JsonIgnore
    public float getLastPlayedTitleProgressPercentage() {
        // Yields 0 when there is no resume entry, or when the resume entry has no video.
        return getContent().getResume().isPresent() && getContent().getResume().get().getVideo().isPresent() ? getContent().getResume().get().getVideo().get().getProgressPercent() : 0F;
    }

    @JsonIgnore
    public int getProgressInSeconds() {
        // Prefers the resume video's playback position. If content is null, or resume or video is
        // absent, it falls back to the superclass's position.
        return getContent() != null && getContent().getResume().isPresent() && getContent().getResume().get().getVideo().isPresent() ? getContent().getResume().get().getVideo().get().getPlaybackPositionInSeconds() : super.getPlaybackPositionInSeconds();
    }

    @JsonIgnore
    public List<RatingModel> getRatings() {
        return getContent().getAsset().getRatings();
    }

    @JsonIgnore
    public long getTimestamp() {
        return this.timestamp;
    }

    @JsonIgnore
    public String getVideoOptionsEndpoint() {
        // Null when there is no content or the content has no video; otherwise the href of the
        // video options link.
        return getContent() != null && getContent().getVideo().isPresent() ? getContent().getVideo().get().getVideoOptionsLink().getHRef() : null;
    }

    @JsonIgnore
    public String getYear() {
        return String.valueOf(getContent().getAsset().getYear());
    }

    @JsonIgnore
    public boolean hasExpiry() {
        // True when either the licence expiry or the store expiry string is non-null and
        // non-empty.
        return !Strings.isNullOrEmpty(getLicenseExpires()) || !Strings.isNullOrEmpty(getExpireOnStoreDate());
    }

    @JsonIgnore
    public boolean isBoxSet() {
        // A missing asset type defaults to Programme, so only an explicit Boxset returns true.
        return getContent() != null && getContent().getAsset() != null && getContent().getAsset().getAssetType().or(AssetType.Programme).equals(AssetType.Boxset);
    }

    @JsonIgnore
    public boolean isEmpty() {
        // Empty means there is no content, the content has no asset, or the asset has no id.
        return getContent() == null || getContent().getAsset() == null || getContent().getAsset().getId() == null;
    }

    @JsonIgnore
    public boolean isFullfiled() {
        return getPlaybackRules().isFullfiled();
    }

    @JsonIgnore
    public boolean isPlayableInCurrentDeviceShop() {
        return getPlaybackRules().isPlayableInCurrentDeviceShop();
    }

    @Override
    @JsonIgnore
    public boolean isPlayableInCurrentLocation() {
        return getPlaybackRules().isPlayableInCurrentLocation();
    }

    @JsonIgnore
    public boolean isPlayed() {
        // Based on getProgressInSeconds, including its superclass fallback; any position above
        // zero counts as played.
        return getProgressInSeconds() > 0;
    }

    @JsonIgnore
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
