/*
 * Describes one language track (name, language, label and label id) plus whether it may be
 * downloaded. Options uses it for both its audio and subtitle lists. The track is read from JSON
 * and carried through Parcels, four strings first and then the flag.
 */
package com.welravel.skystore.models.user.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import static java.util.Objects.nonNull;

public class LanguageTrack implements Parcelable {

    private String name;
    private String language;
    private String label;
    private String labelId;
    /**
     * Boxed so that a missing JSON "download" value stays null, which isAvailableForDownload
     * treats as available.
     */
    @JsonProperty("download")
    private Boolean availableForDownload;

    private LanguageTrack() {
    }

    public LanguageTrack(String name, String language, String label, String labelId, Boolean availableForDownload) {
        this.name = name;
        this.language = language;
        this.label = label;
        this.labelId = labelId;
        this.availableForDownload = availableForDownload;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public boolean isAvailableForDownload() {
        // Null means available: null gives true, Boolean.FALSE gives false and Boolean.TRUE gives
        // true.
        return nonNull(availableForDownload) ? availableForDownload : true;
    }

    protected LanguageTrack(Parcel in) {
        name = in.readString();
        language = in.readString();
        label = in.readString();
        labelId = in.readString();
        // The nullable Boolean travels as a Serializable so that null survives the round trip; a
        // plain byte could not tell null from false.
        availableForDownload = (Boolean) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(language);
        dest.writeString(label);
        dest.writeString(labelId);
        dest.writeSerializable(availableForDownload);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<LanguageTrack> CREATOR = new Parcelable.Creator<LanguageTrack>() {
        @Override
        public LanguageTrack createFromParcel(Parcel in) {
            return new LanguageTrack(in);
        }

        @Override
        public LanguageTrack[] newArray(int size) {
            return new LanguageTrack[size];
        }
    };
}
