/*
 * Describes a decommission entry: a platform, an on/off flag, a target OS version, a region and a
 * release id. The Parcel form is base data, then the platform, the flag as an int and the three
 * remaining strings, read back in the same order. toString joins every field into one string,
 * starting with a prefix fetched from StringLookup.
 */
package com.welravel.skystore.models.platform.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ModelBase;

import lua.StringLookup;

public class MessageModel extends ModelBase implements Parcelable {

    private String platform;

    private boolean enableDecommising;

    private String targetOSVersion;

    private String region;

    private String releaseUniqueID;

    public MessageModel() {
        // Empty for Json deserialization
    }

    protected MessageModel(Parcel in) {
        super(in);
        platform = in.readString();
        // Only the value 1 counts as true, which matches writeToParcel writing 1 or 0. A stray 2
        // in the Parcel would read as false.
        enableDecommising = in.readInt() == 1;
        targetOSVersion = in.readString();
        region = in.readString();
        releaseUniqueID = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(platform);
        dest.writeInt(enableDecommising ? 1 : 0);
        dest.writeString(targetOSVersion);
        dest.writeString(region);
        dest.writeString(releaseUniqueID);
    }

    public static final Creator<MessageModel> CREATOR = new Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel in) {
            return new MessageModel(in);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };

    public String getPlatform() {
        return platform;
    }

    public boolean isEnableDecommising() {
        return enableDecommising;
    }

    public String getTargetOSVersion() {
        return targetOSVersion;
    }

    public String getRegion() {
        return region;
    }

    public String getReleaseUniqueID() {
        return releaseUniqueID;
    }


    @Override
    public String toString() {
        return StringLookup.get(992) + platform + '\'' +
                "enableDecommising='" + enableDecommising + '\'' +
                "targetOSversion='" + targetOSVersion + '\'' +
                "region='" + region + '\'' +
                "releaseUniqueID='" + releaseUniqueID + '\'' +
                '}';
    }
}
