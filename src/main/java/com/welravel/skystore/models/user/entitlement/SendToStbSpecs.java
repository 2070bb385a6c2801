/*
 * Holds four flags about sending content to a set-top box, filled by Jackson from the annotated
 * fields and passed between components as a Parcelable. Reading and writing a parcel use the same
 * order of four bytes.
 */
package com.welravel.skystore.models.user.entitlement;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SendToStbSpecs implements Parcelable {

    public static final Creator<SendToStbSpecs> CREATOR = new Creator<SendToStbSpecs>() {
        @Override
        public SendToStbSpecs createFromParcel(Parcel in) {
            return new SendToStbSpecs(in);
        }

        @Override
        public SendToStbSpecs[] newArray(int size) {
            return new SendToStbSpecs[size];
        }
    };

    @JsonProperty("lockedToHousehold")
    private boolean lockedToHousehold;
    @JsonProperty("isCurrentUserOwner")
    private boolean isCurrentUserOwner;
    @JsonProperty("accountOk")
    private boolean accountOk;
    @JsonProperty("hasValidStb")
    private boolean hasValidStb;

    private SendToStbSpecs() {
    }

    /**
     * The byte order must match writeToParcel: lockedToHousehold, isCurrentUserOwner, accountOk,
     * hasValidStb.
     */
    protected SendToStbSpecs(Parcel in) {
        lockedToHousehold = in.readByte() != 0;
        isCurrentUserOwner = in.readByte() != 0;
        accountOk = in.readByte() != 0;
        hasValidStb = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The getters are JSON-ignored, so only the annotated fields take part in mapping.
     */
    @JsonIgnore
    public boolean hasValidStb() {
        return hasValidStb;
    }

    @JsonIgnore
    public boolean isAccountOk() {
        return accountOk;
    }

    @JsonIgnore
    public boolean isCurrentUserOwner() {
        return isCurrentUserOwner;
    }

    /**
     * Returns the lockedToHousehold field; this class holds no separate location flag.
     */
    @JsonIgnore
    public boolean isPlayableInCurrentLocation() {
        return lockedToHousehold;
    }

    /**
     * Each flag is one byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (lockedToHousehold ? 1 : 0));
        dest.writeByte((byte) (isCurrentUserOwner ? 1 : 0));
        dest.writeByte((byte) (accountOk ? 1 : 0));
        dest.writeByte((byte) (hasValidStb ? 1 : 0));
    }
}
