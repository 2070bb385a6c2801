/*
 * Response wrapper for a single asset's details. It reads and writes the base meta first, then the
 * content model, through the Parcelable contract.
 */
package com.welravel.skystore.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;

public class AssetDetailContentDto extends ResponseDtoBase implements Parcelable {

    private AssetDetailModel content;

    protected AssetDetailContentDto() {
    }

    protected AssetDetailContentDto(Parcel in) {
        super(in);
        // Must follow super(in), because the base class wrote meta before content.
        content = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes content after meta, so the constructor that reads the parcel can follow the same
        // order.
        dest.writeParcelable(content, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AssetDetailContentDto> CREATOR = new Creator<AssetDetailContentDto>() {
        @Override
        public AssetDetailContentDto createFromParcel(Parcel in) {
            return new AssetDetailContentDto(in);
        }

        @Override
        public AssetDetailContentDto[] newArray(int size) {
            return new AssetDetailContentDto[size];
        }
    };

    /**
     * Get the value of content.
     *
     * @return the value of content
     */
    public AssetDetailModel getContent() {
        return content;
    }
}
