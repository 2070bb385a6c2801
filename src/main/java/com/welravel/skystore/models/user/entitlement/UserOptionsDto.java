/*
 * Response wrapper whose only own state is a UserOptionsContent, passed between components as a
 * Parcelable. Its parcel form holds just the content object, written with writeParcelable and read
 * with readParcelable.
 */
package com.welravel.skystore.models.user.entitlement;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;

public class UserOptionsDto extends ResponseDtoBase implements Parcelable {

    public static final Creator<UserOptionsDto> CREATOR = new Creator<UserOptionsDto>() {
        @Override
        public UserOptionsDto createFromParcel(Parcel in) {
            return new UserOptionsDto(in);
        }

        @Override
        public UserOptionsDto[] newArray(int size) {
            return new UserOptionsDto[size];
        }
    };

    private UserOptionsContent content;

    protected UserOptionsDto() {
    }

    protected UserOptionsDto(Parcel in) {
        // Only the content is restored from the parcel; the class loader comes from this DTO's
        // class.
        content = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public UserOptionsContent getContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing from the base class is written here, so the parcel holds only the content.
        dest.writeParcelable(content, flags);
    }
}
