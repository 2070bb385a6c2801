/*
 * Carries a single enabled flag, which Jackson fills from the JSON key enabled. Through a Parcel
 * the flag travels as one byte.
 */
package com.welravel.skystore.models.user.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RemoteDownloadSpec implements Parcelable {
    @JsonProperty("enabled")
    private boolean enabled;

    /**
     * Leaves enabled false until Jackson or the Parcel constructor sets it.
     */
    private RemoteDownloadSpec() {
    }

    //region IsEnabled
    public boolean isEnabled() {
        return enabled;
    }
    //endregion

    //region Parcelable Support
    protected RemoteDownloadSpec(Parcel in) {
        // Any nonzero byte reads as true, which pairs with the 1 or 0 written by writeToParcel.
        enabled = in.readByte() != 0;
    }

    public static final Creator<RemoteDownloadSpec> CREATOR = new Creator<RemoteDownloadSpec>() {
        @Override
        public RemoteDownloadSpec createFromParcel(Parcel in) {
            return new RemoteDownloadSpec(in);
        }

        @Override
        public RemoteDownloadSpec[] newArray(int size) {
            return new RemoteDownloadSpec[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (enabled ? 1 : 0));
    }
    //endregion
}
