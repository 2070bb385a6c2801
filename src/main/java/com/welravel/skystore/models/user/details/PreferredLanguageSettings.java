/*
 * Holds two language choices, one for subtitles and one for the audio track, and maps them to the
 * JSON keys preferredSubtitlesLanguage and preferredAudioTrackLanguage. It can also pass between
 * Android components through a Parcel. The Parcel constructor reads the two strings in the order
 * writeToParcel writes them, subtitles first, so the two methods must always change together.
 */
package com.welravel.skystore.models.user.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.RequestDtoBase;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represent the user's settings for their preferred subtitles and audio
 * track languages
 *
 */
public class PreferredLanguageSettings extends RequestDtoBase implements Parcelable {

    @JsonProperty("preferredSubtitlesLanguage")
    private String preferredSubtitlesLanguage;

    @JsonProperty("preferredAudioTrackLanguage")
    private String preferredAudioTrackLanguage;

    public PreferredLanguageSettings(String preferredSubtitlesLanguage, String preferredAudioTrackLanguage) {
        this.preferredSubtitlesLanguage = preferredSubtitlesLanguage;
        this.preferredAudioTrackLanguage = preferredAudioTrackLanguage;
    }

    public String preferredAudioTrackLanguage(){
        return preferredAudioTrackLanguage;
    }

    public String preferredSubtitlesLanguage(){
        return preferredSubtitlesLanguage;
    }

    /**
     * Rebuilds an instance from a Parcel by reading the two strings in turn. A null string that
     * was written reads back as null.
     */
    protected PreferredLanguageSettings(Parcel in) {
        preferredSubtitlesLanguage = in.readString();
        preferredAudioTrackLanguage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor; swapping these lines would swap the two
        // languages on the receiving side.
        dest.writeString(preferredSubtitlesLanguage);
        dest.writeString(preferredAudioTrackLanguage);
    }

    public static final Creator<PreferredLanguageSettings> CREATOR = new Creator<PreferredLanguageSettings>() {
        @Override
        public PreferredLanguageSettings createFromParcel(Parcel in) {
            return new PreferredLanguageSettings(in);
        }

        @Override
        public PreferredLanguageSettings[] newArray(int size) {
            return new PreferredLanguageSettings[size];
        }
    };
}
