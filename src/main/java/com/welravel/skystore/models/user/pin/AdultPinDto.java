/*
 * Wraps an AdultPinContent in the shared ResponseDtoBase response fields and makes the pair
 * Parcelable. writeToParcel writes the base fields before the content, and the Parcel constructor
 * reads them in that same order by calling super(in) first.
 */
package com.welravel.skystore.models.user.pin;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;
import com.welravel.skystore.models.user.details.UserInfoContent;

public class AdultPinDto extends ResponseDtoBase {

    private AdultPinContent content;

    /**
     * Private and not called in this class, so only reflective creation such as Jackson's can
     * reach it.
     */
    private AdultPinDto() {}

    protected AdultPinDto(Parcel in) {
        super(in);
        this.content = in.readParcelable(UserInfoContent.CREATOR.getClass().getClassLoader());
    }

    public static final Parcelable.Creator<AdultPinDto> CREATOR = new Parcelable.Creator<AdultPinDto>() {
        @Override
        public AdultPinDto createFromParcel(Parcel in) {
            return new AdultPinDto(in);
        }

        @Override
        public AdultPinDto[] newArray(int size) {
            return new AdultPinDto[size];
        }
    };

    public AdultPinContent getContent() {
        return content;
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
}
