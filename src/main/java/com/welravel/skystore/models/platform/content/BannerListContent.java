/*
 * Carries a list of BannerModel items and parcels it after the base-class data. Callers read the
 * banners through getBanners, which passes the stored list to SanitizationUtils rather than
 * returning the raw field.
 */
package com.welravel.skystore.models.platform.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ModelBase;
import com.welravel.skystore.models.SanitizationUtils;

import java.util.List;

public class BannerListContent extends ModelBase implements Parcelable{

    private List<BannerModel> banners;

    private BannerListContent() {
        // Empty for Json deserialization
    }

    protected BannerListContent(Parcel in) {
        super(in);
        // The element CREATOR is supplied here because writeTypedList stores no class names, only
        // each element's own data. A list written as null reads back as null.
        banners = in.createTypedArrayList(BannerModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(banners);
    }

    public static final Parcelable.Creator<BannerListContent> CREATOR = new Parcelable.Creator<BannerListContent>() {
        @Override
        public BannerListContent createFromParcel(Parcel in) {
            return new BannerListContent(in);
        }

        @Override
        public BannerListContent[] newArray(int size) {
            return new BannerListContent[size];
        }
    };

    public List<BannerModel> getBanners() {
        return SanitizationUtils.sanitizeList(banners);
    }
}
