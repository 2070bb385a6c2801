/*
 * Forms a tree of entitlement content. Each node has an asset, an optional resume node, an
 * optional video, links, and child nodes in contents. The static methods getById and getParentById
 * search a list of such trees by asset id, and getLastPlayedId reads the id from the resume node.
 * The Parcel constructor reads asset, resume, video, contents and links in the order writeToParcel
 * writes them, recursing through CREATOR for nested nodes.
 */
package com.welravel.skystore.models.user.entitlement;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.user.video.VideoDetailSub;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class EntitlementContent implements Parcelable {

    private AssetDetailModel asset;
    @JsonProperty
    private EntitlementContent resume;
    protected List<HypermediaLink> links;

    @JsonProperty
    private VideoDetailSub video;
    private List<EntitlementContent> contents;

    protected EntitlementContent() { }

    protected EntitlementContent(Parcel in) {
        asset = in.readParcelable(AssetDetailModel.CREATOR.getClass().getClassLoader());
        // resume and the contents elements are EntitlementContent instances themselves, so reading
        // them recurses into this constructor through CREATOR.
        resume = in.readParcelable(CREATOR.getClass().getClassLoader());
        video = in.readParcelable(VideoDetailSub.CREATOR.getClass().getClassLoader());
        contents = in.createTypedArrayList(CREATOR);
        links = in.createTypedArrayList(HypermediaLink.CREATOR);
    }

    public AssetDetailModel getAsset() {
        return asset;
    }

    @JsonIgnore
    public AssetType getContainingAssetType() {
        return getAsset() != null && getAsset().getAssetType().isPresent() ? getAsset().getAssetType().get() : null;
    }

    @JsonIgnore
    public Optional<EntitlementContent> getResume() {
        return Optional.fromNullable(resume);
    }

    @JsonIgnore
    public Optional<VideoDetailSub> getVideo() {
        return Optional.fromNullable(video);
    }

    public List<EntitlementContent> getContents() {
        return SanitizationUtils.sanitizeList(contents);
    }

    /**
     * Depth-first search. Each node's id is compared case-insensitively before its children are
     * searched, and earlier siblings' subtrees are searched before later siblings. For example,
     * with [A holding child B, C] and id "b", A fails, then the recursion finds B and returns it.
     * The list, each element and each element's asset must be non-null. Returns null when nothing
     * matches.
     */
    @JsonIgnore
    public static EntitlementContent getById( List<EntitlementContent> entitlementsContents, String assetId ) {
        for ( EntitlementContent content : entitlementsContents ) {
            if (assetId.equalsIgnoreCase(content.getAsset().getId()) ) {
                return content;
            }
            EntitlementContent nestedContent = EntitlementContent.getById( content.getContents(), assetId ) ;
            if ( nestedContent != null ) {
                return nestedContent;
            }
        }

        return null;
    }

    /**
     * Returns the top-level element that matches or contains the id, not the direct parent. For
     * example, with [A holding B holding D] and id "D", it returns A. Null elements are skipped,
     * and it returns null when nothing matches.
     */
    @JsonIgnore
    public static EntitlementContent getParentById( List<EntitlementContent> entitlementsContents, String assetId ) {
        for ( EntitlementContent content : entitlementsContents ) {
            if ( content == null ) {
                continue;
            }
            if (assetId.equalsIgnoreCase(content.getAsset().getId()) ) {
                return content;
            }
            EntitlementContent child = getById( content.getContents(), assetId ) ;
            if ( null != child ) {
                return content;
            }
        }

        return null;
    }

    /**
     * Returns null when there is no resume node. When resume is present, its asset must be
     * non-null.
     */
    @JsonIgnore
    public String getLastPlayedId() {
        return getResume().isPresent()? getResume().get().getAsset().getId() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(asset, flags);
        dest.writeParcelable(resume, flags);
        dest.writeParcelable(video, flags);
        dest.writeTypedList(contents);
        dest.writeTypedList(links);
    }

    public static final Creator<EntitlementContent> CREATOR = new Creator<EntitlementContent>() {
        @Override
        public EntitlementContent createFromParcel(Parcel in) {
            return new EntitlementContent(in);
        }

        @Override
        public EntitlementContent[] newArray(int size) {
            return new EntitlementContent[size];
        }
    };

    public List<HypermediaLink> getLinks() {
        return SanitizationUtils.sanitizeList(links);
    }

}
