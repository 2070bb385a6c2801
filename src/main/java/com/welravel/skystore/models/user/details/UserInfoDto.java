/*
 * Wraps a UserInfoContent as the body of a response built on ResponseDtoBase. Both travel through
 * a Parcel, with the base fields written and read before the content.
 */
package com.welravel.skystore.models.user.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;

/**
 * Represent a user's info DTO.
 */
public class UserInfoDto extends ResponseDtoBase {

    private UserInfoContent content;

    private UserInfoDto() {
    }

    //region Getters
    public UserInfoContent getContent() {
        return content;
    }
    //endregion

    //region Parcelable
    protected UserInfoDto(Parcel in) {
        super(in);
        // Must come after super(in), mirroring writeToParcel, which writes the base fields before
        // the content.
        content = in.readParcelable(UserInfoContent.CREATOR.getClass().getClassLoader());
    }

    public static final Creator<UserInfoDto> CREATOR = new Creator<UserInfoDto>() {
        @Override
        public UserInfoDto createFromParcel(Parcel in) {
            return new UserInfoDto(in);
        }

        @Override
        public UserInfoDto[] newArray(int size) {
            return new UserInfoDto[size];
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
