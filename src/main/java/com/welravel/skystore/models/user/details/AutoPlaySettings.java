/*
 * Carries one autoplay preference string as a request body, mapped to the JSON key autoplay, and
 * lets it be passed between Android components in a Parcel.
 */
package com.welravel.skystore.models.user.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.RequestDtoBase;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings({"unused", "FieldCanBeLocal", "WeakerAccess"})
public class AutoPlaySettings extends RequestDtoBase implements Parcelable {

    public static final Parcelable.Creator<AutoPlaySettings> CREATOR = new Parcelable.Creator<AutoPlaySettings>() {
        @Override
        public AutoPlaySettings createFromParcel(Parcel source) {
            return new AutoPlaySettings(source);
        }

        @Override
        public AutoPlaySettings[] newArray(int size) {
            return new AutoPlaySettings[size];
        }
    };
    @JsonProperty("autoplay")
    private String preferredAutoPlay;

    // Reads back the single string written by writeToParcel. These parcel methods read and write
    // no RequestDtoBase state.
    protected AutoPlaySettings(Parcel in) {
        this.preferredAutoPlay = in.readString();
    }

    public AutoPlaySettings(String preferredAutoPlay) {
        this.preferredAutoPlay = preferredAutoPlay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String preferredAutoPlay() {
        return preferredAutoPlay;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.preferredAutoPlay);
    }
}
