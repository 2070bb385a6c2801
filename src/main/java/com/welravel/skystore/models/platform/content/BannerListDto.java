/*
 * Response wrapper around one BannerListContent. Base-class data is parcelled first, then the
 * content as a nested Parcelable, and the Parcel constructor reads them in that same order. The
 * private constructor leaves content unset for JSON deserialization to fill.
 */
package com.welravel.skystore.models.platform.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;

public class BannerListDto extends ResponseDtoBase implements Parcelable {

    private BannerListContent content;

    private BannerListDto() {
        // Empty for Json deserialization
    }

    protected BannerListDto(Parcel in) {
        super(in);
        // This DTO's class loader resolves the class name stored for the content. A null content
        // comes back null.
        content = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(content, flags);
    }

    public static final Parcelable.Creator<BannerListDto> CREATOR = new Parcelable.Creator<BannerListDto>() {
        @Override
        public BannerListDto createFromParcel(Parcel in) {
            return new BannerListDto(in);
        }

        @Override
        public BannerListDto[] newArray(int size) {
            return new BannerListDto[size];
        }
    };

    public BannerListContent getContent() {
        return content;
    }
}
