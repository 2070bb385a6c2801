/*
 * Holds four flags read from JSON on whether downloading and streaming are allowed, each split
 * into a general flag and a 3G one. The flags travel through Parcels as one byte each, in
 * declaration order. The Parcel constructor and writeToParcel must keep that order, since Parcel
 * bytes carry no field names.
 */
package com.welravel.skystore.models.user.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeliveryOptions implements Parcelable {

    @JsonProperty("allowDownload")
    private boolean allowDownload;
    @JsonProperty("allowStreaming")
    private boolean allowStreaming;
    @JsonProperty("allowDownload3G")
    private boolean allowDownload3G;
    @JsonProperty("allowStreaming3G")
    private boolean allowStreaming3G;

    /**
     * All four flags start false here.
     */
    private DeliveryOptions() {

    }

    public DeliveryOptions(boolean allowDownload, boolean allowStreaming, boolean allowDownload3G, boolean allowStreaming3G) {
        this.allowDownload = allowDownload;
        this.allowStreaming = allowStreaming;
        this.allowDownload3G = allowDownload3G;
        this.allowStreaming3G = allowStreaming3G;
    }

    /**
     * Any nonzero byte reads as true. The four reads must follow the order writeToParcel writes
     * them, or flags would land in the wrong fields.
     */
    protected DeliveryOptions(Parcel in) {
        allowDownload = in.readByte() != 0;
        allowStreaming = in.readByte() != 0;
        allowDownload3G = in.readByte() != 0;
        allowStreaming3G = in.readByte() != 0;
    }

    public boolean allowDownload() {
        return allowDownload;
    }

    public boolean allowStreaming() {
        return allowStreaming;
    }

    public boolean allowDownload3G() {
        return allowDownload3G;
    }

    public boolean allowStreaming3G() {
        return allowStreaming3G;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes true as 1 and false as 0; for example, (true, false, false, true) writes the
        // bytes 1, 0, 0, 1.
        dest.writeByte((byte) (allowDownload ? 1 : 0));
        dest.writeByte((byte) (allowStreaming ? 1 : 0));
        dest.writeByte((byte) (allowDownload3G ? 1 : 0));
        dest.writeByte((byte) (allowStreaming3G ? 1 : 0));
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<DeliveryOptions> CREATOR = new Parcelable.Creator<DeliveryOptions>() {
        @Override
        public DeliveryOptions createFromParcel(Parcel in) {
            return new DeliveryOptions(in);
        }

        @Override
        public DeliveryOptions[] newArray(int size) {
            return new DeliveryOptions[size];
        }
    };

}
