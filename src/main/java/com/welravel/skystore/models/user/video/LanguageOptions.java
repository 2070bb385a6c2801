/*
 * Pairs a list of language tracks with the name of the preferred track and carries both through
 * Parcels, the typed list before the string.
 */
package com.welravel.skystore.models.user.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LanguageOptions implements Parcelable {

    private String preferredTrack;
    private List<LanguageTrack> trackList;

    private LanguageOptions() {

    }

    /**
     * Arguments come in list-then-string order, the reverse of the field declarations. The
     * preferred track is a plain string and is not checked against the list.
     */
    public LanguageOptions(List<LanguageTrack> trackList, String preferredTrack) {
        this.trackList = trackList;
        this.preferredTrack = preferredTrack;
    }

    public String getPreferredTrack() {
        return preferredTrack;
    }

    public List<LanguageTrack> getTrackList() {
        return trackList;
    }

    /**
     * createTypedArrayList rebuilds each LanguageTrack through its CREATOR. The string must be
     * read after the list because writeToParcel writes it second.
     */
    protected LanguageOptions(Parcel in) {
        trackList = in.createTypedArrayList(LanguageTrack.CREATOR);
        preferredTrack = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(trackList);
        dest.writeString(preferredTrack);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<LanguageOptions> CREATOR = new Parcelable.Creator<LanguageOptions>() {
        @Override
        public LanguageOptions createFromParcel(Parcel in) {
            return new LanguageOptions(in);
        }

        @Override
        public LanguageOptions[] newArray(int size) {
            return new LanguageOptions[size];
        }
    };
}
