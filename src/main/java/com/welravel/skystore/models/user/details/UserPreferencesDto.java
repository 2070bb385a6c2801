/*
 * Wraps a UserPreferencesContent as the body of a response built on ResponseDtoBase. Both travel
 * through a Parcel, with the base fields first and the content after.
 */
package com.welravel.skystore.models.user.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;

public class UserPreferencesDto extends ResponseDtoBase {

    private UserPreferencesContent content;

    private UserPreferencesDto() {
    }

    //region Getters
    public UserPreferencesContent getContent() {
        // Returns the field as stored, so it is null when no content was set.
        return content;
    }
    //endregion

    //region Parcelable
    protected UserPreferencesDto(Parcel in) {
        super(in);
        // Reads the content after the base fields, matching writeToParcel. The class loader is
        // taken from UserInfoContent's creator class, and the concrete creator is found from the
        // class name that writeParcelable stored.
        content = in.readParcelable(UserInfoContent.CREATOR.getClass().getClassLoader());
    }

    public static final Creator<UserPreferencesDto> CREATOR = new Creator<UserPreferencesDto>() {
        @Override
        public UserPreferencesDto createFromParcel(Parcel in) {
            return new UserPreferencesDto(in);
        }

        @Override
        public UserPreferencesDto[] newArray(int size) {
            return new UserPreferencesDto[size];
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
