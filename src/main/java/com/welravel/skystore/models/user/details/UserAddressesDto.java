/*
 * Wraps a UserAddressesContent as the body of a response whose shared fields come from
 * ResponseDtoBase. Both travel through a Parcel, with the base fields first and the content after.
 */
package com.welravel.skystore.models.user.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;

/**
 * Represent a user's addresses DTO.
 */
public class UserAddressesDto extends ResponseDtoBase implements Parcelable {

    private UserAddressesContent content;

    private UserAddressesDto() {
    }

    //region Getters
    public UserAddressesContent getContent() {
        // Returns the field as stored, so it is null when no content was set.
        return content;
    }
    //endregion

    //region Parcelable Support
    protected UserAddressesDto(Parcel in) {
        super(in);
        // Reads the nested content after the base fields, matching writeToParcel. The class loader
        // comes from this class's creator, and a null content written earlier reads back as null.
        content = in.readParcelable(CREATOR.getClass().getClassLoader());
    }

    public static final Creator<UserAddressesDto> CREATOR = new Creator<UserAddressesDto>() {
        @Override
        public UserAddressesDto createFromParcel(Parcel in) {
            return new UserAddressesDto(in);
        }

        @Override
        public UserAddressesDto[] newArray(int size) {
            return new UserAddressesDto[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(content, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    //endregion
}
