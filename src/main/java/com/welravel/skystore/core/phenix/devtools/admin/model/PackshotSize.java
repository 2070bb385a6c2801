/*
 * Pairs a packshot name with a phone Size and a tablet Size, bound from JSON and passed by Parcel.
 * ConfigUI matches the name against its PackshotType constants and returns one of the two sizes
 * depending on the screen class.
 */
package com.welravel.skystore.core.phenix.devtools.admin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PackshotSize implements Parcelable {

    private String name;
    private Size tablet;
    private Size phone;

    @SuppressWarnings("unused")
    public PackshotSize() {
    }

    protected PackshotSize(Parcel in) {
        name = in.readString();
        // Tablet is read before phone to match writeToParcel. Changing the order on one side alone
        // would swap the two sizes after unparcelling.
        tablet = in.readParcelable(Size.class.getClassLoader());
        phone = in.readParcelable(Size.class.getClassLoader());
    }

    public static final Creator<PackshotSize> CREATOR = new Creator<PackshotSize>() {
        @Override
        public PackshotSize createFromParcel(Parcel in) {
            return new PackshotSize(in);
        }

        @Override
        public PackshotSize[] newArray(int size) {
            return new PackshotSize[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * ConfigUI compares this name with PackshotType constant names using case-sensitive equals.
     */
    public String getName() {
        return name;
    }

    public Size getPhone() {
        return phone;
    }

    public Size getTablet() {
        return tablet;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeParcelable(this.tablet, flags);
        parcel.writeParcelable(this.phone, flags);
    }
}
