/*
 * Describes one banner: an optional asset detail, a banner-list id, two text lines, a title and a
 * list of hypermedia links. Parcelling writes base data, then the asset, the four strings and the
 * links, and the Parcel constructor must read them in exactly that order. Getters wrap nullable
 * fields in Optional or pass strings and lists through SanitizationUtils. The link lookups each
 * pick one entry from links by its rel value.
 */
package com.welravel.skystore.models.platform.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.ModelBase;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.support.arrow.collections.Iterables;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

public class BannerModel extends ModelBase implements Parcelable {

    private AssetDetailModel asset;
    private String bannerListId;

    private String textLine1;
    private String textLine2;
    private String assetTitle;
    private List<HypermediaLink> links;

    private BannerModel() {
        // Empty for Json deserialization
    }

    protected BannerModel(Parcel in) {
        super(in);
        // AssetDetailModel's loader resolves the class name that writeParcelable stored for the
        // asset. A null asset reads back null, which getAsset turns into an absent Optional.
        asset = in.readParcelable(AssetDetailModel.class.getClassLoader());
        bannerListId = in.readString();
        textLine1 = in.readString();
        textLine2 = in.readString();
        assetTitle = in.readString();
        links = in.createTypedArrayList(HypermediaLink.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(asset, flags);
        dest.writeString(bannerListId);
        dest.writeString(textLine1);
        dest.writeString(textLine2);
        dest.writeString(assetTitle);
        dest.writeTypedList(links);
    }

    public static final Parcelable.Creator<BannerModel> CREATOR = new Parcelable.Creator<BannerModel>() {
        @Override
        public BannerModel createFromParcel(Parcel in) {
            return new BannerModel(in);
        }

        @Override
        public BannerModel[] newArray(int size) {
            return new BannerModel[size];
        }
    };

    public Optional<AssetDetailModel> getAsset() {
        return Optional.fromNullable(asset);
    }

    /**
     * Delegates to HypermediaLink.findWithRelType on the sanitized list from getLinks.
     * getEndpointLink below looks for the same RelType.Asset, but it searches the raw field by a
     * case-insensitive name match.
     */
    public Optional<HypermediaLink> getAssetLink() {
        return HypermediaLink.findWithRelType(getLinks(), RelType.Asset);
    }

    public String getAssetTitle() {
        return SanitizationUtils.sanitizeString(assetTitle);
    }

    public Optional<String> getBannerListId() {
        return Optional.fromNullable(bannerListId);
    }

    public Optional<HypermediaLink> getEndpointLink() {

        // When links is null the method returns absent without searching. Otherwise it returns the
        // first link whose rel equals RelType.Asset.toString() ignoring case, so a rel that
        // differs only in letter case still matches.
        if (links != null) {
            return Iterables.tryFind(links, link -> link.getRel().equalsIgnoreCase(RelType.Asset.toString()));
        }
        return Optional.absent();
    }

    public Optional<HypermediaLink> getImageLink(){

        // Same search as getEndpointLink but for RelType.Image. The first matching link wins and a
        // null list gives absent.
        if (links != null) {
            return Iterables.tryFind(links, link -> link.getRel().equalsIgnoreCase(RelType.Image.toString()));
        }

        return Optional.absent();
    }

    @Override
    public List<HypermediaLink> getLinks() {
        return SanitizationUtils.sanitizeList(links);
    }

    public String getTextLine1() {
        return SanitizationUtils.sanitizeString(textLine1);
    }

    public String getTextLine2() {
        return SanitizationUtils.sanitizeString(textLine2);
    }
}
