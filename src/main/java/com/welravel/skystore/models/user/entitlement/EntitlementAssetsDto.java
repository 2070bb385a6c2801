/*
 * Response wrapper around one EntitlementAssetsContent; that content field is the only thing that
 * crosses a Parcel.
 */
package com.welravel.skystore.models.user.entitlement;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;

public class EntitlementAssetsDto extends ResponseDtoBase implements Parcelable {
    private EntitlementAssetsContent content;

    protected EntitlementAssetsDto() { }

    protected EntitlementAssetsDto(Parcel in) {
        // The base class is built with its no-arg constructor, so no ResponseDtoBase state is read
        // here. This matches writeToParcel, which writes only content.
        super();
        content = in.readParcelable(EntitlementAssetsContent.CREATOR.getClass().getClassLoader());
    }

    public EntitlementAssetsContent getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a single field; the Parcel constructor reads back exactly this one parcelable.
        dest.writeParcelable(content, flags);
    }

    public static final Creator<EntitlementAssetsDto> CREATOR = new Creator<EntitlementAssetsDto>() {
        @Override
        public EntitlementAssetsDto createFromParcel(Parcel in) {
            return new EntitlementAssetsDto(in);
        }

        @Override
        public EntitlementAssetsDto[] newArray(int size) {
            return new EntitlementAssetsDto[size];
        }
    };
}
