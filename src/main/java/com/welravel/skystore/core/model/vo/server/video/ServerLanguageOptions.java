/*
 * Describes the language tracks on offer and which one is preferred. Jackson can read it from JSON
 * through the annotations, and Android can pass it between components as a Parcelable. The track
 * list is written as a typed list of ServerLanguageTrackData and read back with that class's
 * CREATOR, so both classes must stay Parcelable together. getPreferredTrack picks one preferred
 * name from three stored candidates. All fields are final, so an object does not change after it
 * is built.
 */
package com.welravel.skystore.core.model.vo.server.video;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ServerLanguageOptions implements Parcelable {
    @JsonProperty(value = "trackList")
    private final List<ServerLanguageTrackData> trackList;

    @JsonProperty(value = "preferredTrack")
    private final String preferredTrack;

    @JsonProperty(value = "preferredAudioTrack")
    private final String preferredAudioTrack;

    @JsonProperty(value = "preferredSubtitleTrack")
    private final String preferredSubtitleTrack;

    /**
     * Sets every field to null, since each constructor must assign every final field.
     */
    private ServerLanguageOptions() {
        this.trackList = null;
        this.preferredTrack = null;
        this.preferredAudioTrack = null;
        this.preferredSubtitleTrack = null;
    }

    public ServerLanguageOptions(List<ServerLanguageTrackData> trackList,
                                 String preferredTrack,
                                 String preferredAudioTrack,
                                 String preferredSubtitleTrack) {
        this.trackList = trackList;
        this.preferredTrack = preferredTrack;
        this.preferredAudioTrack = preferredAudioTrack;
        this.preferredSubtitleTrack = preferredSubtitleTrack;
    }

    /**
     * Reads in the same order that writeToParcel writes: the list, then preferredTrack,
     * preferredAudioTrack and preferredSubtitleTrack. Changing one side without the other mixes up
     * the strings.
     */
    protected ServerLanguageOptions(Parcel in) {
        trackList = in.createTypedArrayList(ServerLanguageTrackData.CREATOR);
        preferredTrack = in.readString();
        preferredAudioTrack = in.readString();
        preferredSubtitleTrack = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. For example, preferredTrack "" with
     * preferredAudioTrack "en" returns "en". If all three are empty, the subtitle value is
     * returned as it is, which may be null or "".
     */
    public String getPreferredTrack() {
        // Falls back to the audio track, then the subtitle track, when no preferred track is set
        if(!TextUtils.isEmpty(preferredTrack)){
            return preferredTrack;
        }else if(!TextUtils.isEmpty(preferredAudioTrack)){
            return preferredAudioTrack;
        }else {
            return preferredSubtitleTrack;
        }
    }

    /**
     * Returns the stored list reference, which may be null.
     */
    public List<ServerLanguageTrackData> getTrackList() {
        return trackList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList accepts a null list, and createTypedArrayList then reads back null.
        dest.writeTypedList(trackList);
        dest.writeString(preferredTrack);
        dest.writeString(preferredAudioTrack);
        dest.writeString(preferredSubtitleTrack);
    }

    public static final Creator<ServerLanguageOptions> CREATOR = new Creator<ServerLanguageOptions>() {
        @Override
        public ServerLanguageOptions createFromParcel(Parcel in) {
            return new ServerLanguageOptions(in);
        }

        @Override
        public ServerLanguageOptions[] newArray(int size) {
            return new ServerLanguageOptions[size];
        }
    };
}
