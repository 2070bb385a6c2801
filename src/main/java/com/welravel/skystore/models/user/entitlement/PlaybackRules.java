/*
 * Holds the playback-permission flags that Jackson reads from JSON, and carries them between
 * Android components as a Parcelable. The parcel constructor and writeToParcel must keep the same
 * order of six bytes, one byte per flag, or each flag lands in the wrong field. The isFulfilled
 * flag is a nullable Boolean so that a missing JSON value stays apart from false. Both the getter
 * and the parcel writer treat null as true.
 */
package com.welravel.skystore.models.user.entitlement;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PlaybackRules implements Parcelable {

    public static final Creator<PlaybackRules> CREATOR = new Creator<PlaybackRules>() {
        @Override
        public PlaybackRules createFromParcel(Parcel in) {
            return new PlaybackRules(in);
        }

        @Override
        public PlaybackRules[] newArray(int size) {
            return new PlaybackRules[size];
        }
    };

    @JsonProperty("playableInCurrentLocation")
    private boolean playableInCurrentLocation;
    @JsonProperty("playableInCurrentDeviceShop")
    private boolean playableInCurrentDeviceShop;
    @JsonProperty("licenseNotExpired")
    private boolean licenseNotExpired;
    @JsonProperty("availableDeviceSlot")
    private boolean availableDeviceSlot;
    @JsonProperty("validLicenseAvailableForCurrentDevice")
    private boolean validLicenseAvailableForCurrentDevice;
    /**
     * Boxed so that an absent "isFulfilled" key stays null; the getter below reads null as
     * fulfilled.
     */
    @JsonProperty("isFulfilled")
    private Boolean isFullfiled;

    /**
     * Used by Jackson, which fills the private fields through their annotations.
     */
    private PlaybackRules() {
    }

    /**
     * Reads the bytes in the order writeToParcel writes them; any nonzero byte becomes true.
     */
    protected PlaybackRules(Parcel in) {
        playableInCurrentLocation = in.readByte() != 0;
        playableInCurrentDeviceShop = in.readByte() != 0;
        licenseNotExpired = in.readByte() != 0;
        availableDeviceSlot = in.readByte() != 0;
        validLicenseAvailableForCurrentDevice = in.readByte() != 0;
        // Always yields a non-null value, so a parcelled copy never keeps the null state.
        isFullfiled = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean hasAvailableDeviceSlot() {
        return availableDeviceSlot;
    }

    /**
     * Kept out of JSON so that the field's "isFulfilled" mapping is the only one; null or true
     * gives true, and only an explicit false gives false.
     */
    @JsonIgnore
    public boolean isFullfiled() {
        return this.isFullfiled == null || this.isFullfiled;
    }

    public boolean isLicenseNotExpired() {
        return licenseNotExpired;
    }

    public boolean isPlayableInCurrentDeviceShop() {
        return playableInCurrentDeviceShop;
    }

    public boolean isPlayableInCurrentLocation() {
        return playableInCurrentLocation;
    }

    public boolean isValidLicenseAvailableForCurrentDevice() {
        return validLicenseAvailableForCurrentDevice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (playableInCurrentLocation ? 1 : 0));
        dest.writeByte((byte) (playableInCurrentDeviceShop ? 1 : 0));
        dest.writeByte((byte) (licenseNotExpired ? 1 : 0));
        dest.writeByte((byte) (availableDeviceSlot ? 1 : 0));
        dest.writeByte((byte) (validLicenseAvailableForCurrentDevice ? 1 : 0));
        // Also stores the normalised value back into the field, so after parcelling, a null
        // becomes true in this instance as well.
        dest.writeByte((byte) ((isFullfiled = isFullfiled == null || isFullfiled) ? 1 : 0));
    }
}
