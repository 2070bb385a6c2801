/*
 * Describes one language track with three strings: name, language and label. It is Parcelable so
 * that ServerLanguageOptions can write lists of it. writeToParcel and the Parcel constructor share
 * the order name, language, label.
 */
package com.welravel.skystore.core.model.vo.server.video;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerLanguageTrackData implements Parcelable {
    private final String name;
    private final String language;
    private final String label;

    /**
     * Nulls all three final fields, since each constructor must assign them.
     */
    private ServerLanguageTrackData() {
        this.name = null;
        this.language = null;
        this.label = null;
    }

    public ServerLanguageTrackData(String name, String language, String label) {
        this.name = name;
        this.language = language;
        this.label = label;
    }

    /**
     * Parcel values carry no names, so reading must follow the exact order that writeToParcel
     * uses; a swap would silently exchange fields.
     */
    protected ServerLanguageTrackData(Parcel in) {
        name = in.readString();
        language = in.readString();
        label = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLabel() {
        return label;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(language);
        dest.writeString(label);
    }

    /**
     * ServerLanguageOptions passes this CREATOR to createTypedArrayList to rebuild each element of
     * its track list.
     */
    public static final Creator<ServerLanguageTrackData> CREATOR = new Creator<ServerLanguageTrackData>() {
        @Override
        public ServerLanguageTrackData createFromParcel(Parcel in) {
            return new ServerLanguageTrackData(in);
        }

        @Override
        public ServerLanguageTrackData[] newArray(int size) {
            return new ServerLanguageTrackData[size];
        }
    };
}
