/*
 * Holds the video definitions offered for a remote download and exposes only the first. Across a
 * Parcel the enum values travel as strings: writeToParcel turns each definition into its toString
 * text, keeping null entries as null. The Parcel constructor maps them back with
 * VideoDefinition.fromString.
 */
package com.welravel.skystore.models.user.remotedownload;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.models.user.video.VideoDefinition;
import com.welravel.skystore.support.util.CollectionUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class RemoteDownloadOptionElement implements Parcelable {

    @JsonProperty("videos")
    private List<VideoDefinition> videos;

    private RemoteDownloadOptionElement() {

    }

    public RemoteDownloadOptionElement(ArrayList<VideoDefinition> videos) {
        this.videos = videos;
    }

    /**
     * Returns null for a null or empty list, otherwise the first entry; for example, [SD, HD]
     * gives SD.
     */
    public VideoDefinition getVideo() {
        return videos != null && videos.size() > 0 ? videos.get(0) : null;
    }

    protected RemoteDownloadOptionElement(Parcel in) {
        // fromString trims each string and matches it case-insensitively, so "HD" round-trips to
        // HD and an unrecognised non-blank name becomes Unknown.
        videos = CollectionUtils.map(in.createStringArrayList(), VideoDefinition::fromString);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The lambda keeps a null entry as null instead of calling toString on it. The resulting
        // string list is exactly what the Parcel constructor reads back.
        dest.writeStringList(CollectionUtils.map(SanitizationUtils.sanitizeList(videos), oVideoDefinition -> oVideoDefinition == null? null : oVideoDefinition.toString()));
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<RemoteDownloadOptionElement> CREATOR = new Parcelable.Creator<RemoteDownloadOptionElement>() {
        @Override
        public RemoteDownloadOptionElement createFromParcel(Parcel in) {
            return new RemoteDownloadOptionElement(in);
        }

        @Override
        public RemoteDownloadOptionElement[] newArray(int size) {
            return new RemoteDownloadOptionElement[size];
        }
    };
}
