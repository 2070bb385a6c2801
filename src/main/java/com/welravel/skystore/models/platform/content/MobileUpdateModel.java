/*
 * Describes an app-update rule: an OS version, a popup flag, a forced-update flag, a minimum OS
 * version for forcing, a target app version, a popup frequency in hours and a store link.
 * writeToParcel writes base data, then these values in a fixed order with both flags as ints. The
 * Parcel constructor must read them in that same order. toString lists every field after a prefix
 * fetched from StringLookup.
 */
package com.welravel.skystore.models.platform.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ModelBase;

import lua.StringLookup;

public class MobileUpdateModel extends ModelBase implements Parcelable {

    private String osVersion;

    private boolean enableUpdatePopup;

    /**
     * This field is public and non-final, so other code can read or set it directly as well as
     * through the isForcedUpdate() getter.
     */
    public boolean isForcedUpdate;

    private String forceUpdateOSMinimumVersion;

    private String targetAppVersion;

    private int displayFrequencyInHours;

    private String storeLink;

    public MobileUpdateModel() {
        // Empty for Json deserialization
    }

    protected MobileUpdateModel(Parcel in) {
        super(in);
        osVersion = in.readString();
        // Both flags decode as true only for 1. writeToParcel writes 1 or 0, so each flag keeps
        // its value across a round trip.
        enableUpdatePopup = in.readInt() == 1;
        isForcedUpdate = in.readInt() == 1;
        // forceUpdateOSMinimumVersion sits before targetAppVersion in the Parcel even though its
        // getter is declared last. The write side uses the same order, and both must change
        // together.
        forceUpdateOSMinimumVersion = in.readString();
        targetAppVersion = in.readString();
        displayFrequencyInHours = in.readInt();
        storeLink = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(osVersion);
        dest.writeInt(enableUpdatePopup ? 1 : 0);
        dest.writeInt(isForcedUpdate ? 1 : 0);
        dest.writeString(forceUpdateOSMinimumVersion);
        dest.writeString(targetAppVersion);
        dest.writeInt(displayFrequencyInHours);
        dest.writeString(storeLink);
    }

    public static final Creator<MobileUpdateModel> CREATOR = new Creator<MobileUpdateModel>() {
        @Override
        public MobileUpdateModel createFromParcel(Parcel in) {
            return new MobileUpdateModel(in);
        }

        @Override
        public MobileUpdateModel[] newArray(int size) {
            return new MobileUpdateModel[size];
        }
    };

    public String getOsVersion() {
        return osVersion;
    }

    public boolean isEnableUpdatePopup() {
        return enableUpdatePopup;
    }

    public boolean isForcedUpdate() {
        return isForcedUpdate;
    }

    public int getDisplayFrequencyInHours() {
        return displayFrequencyInHours;
    }

    public String getTargetAppVersion() {
        return targetAppVersion;
    }

    public String getStoreLink() {
        return storeLink;
    }

    public String getForceUpdateOSMinimumVersion() {
        return forceUpdateOSMinimumVersion;
    }

    @Override
    public String toString() {
        return StringLookup.get(1886) + osVersion + '\'' +
                "enableUpdatePopup='" + enableUpdatePopup + '\'' +
                "isForcedUpdate='" + isForcedUpdate + '\'' +
                "targetAppVersion='" + targetAppVersion + '\'' +
                "displayFrequencyInHours='" + displayFrequencyInHours + '\'' +
                "storeLink='" + storeLink + '\'' +
                ", forceUpdateOSMinimumVersion='" + forceUpdateOSMinimumVersion + '\'' +
                '}';
    }
}
