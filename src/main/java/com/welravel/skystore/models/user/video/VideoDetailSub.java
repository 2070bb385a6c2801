/*
 * Holds a playback position in seconds, a progress percentage and a list of hypermedia links, and
 * carries them through a Parcel in that order. Instances come from the three-argument constructor,
 * the deprecated Builder or the Parcel constructor. getVideoOptionsLink searches the links for one
 * fixed rel type.
 */
package com.welravel.skystore.models.user.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.HypermediaLink;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import lua.StringLookup;

public class VideoDetailSub implements Parcelable {
    private int playbackPositionInSeconds;
    private float progressPercent;

    private List<HypermediaLink> links;

    public int getPlaybackPositionInSeconds() {
        return playbackPositionInSeconds;
    }

    public float getProgressPercent() {
        return progressPercent;
    }

    public List<HypermediaLink> getLinks() {
        return links;
    }

    @JsonIgnore
    public HypermediaLink getVideoOptionsLink() {
        return HypermediaLink.findWithRelType(links, StringLookup.lookup(0x69c));
    }

    /* Parcelable unique fields and functions */
    public static final Parcelable.Creator<VideoDetailSub> CREATOR = new Parcelable.Creator<VideoDetailSub>() {
        public VideoDetailSub createFromParcel(Parcel in) {
            return new VideoDetailSub(in);
        }

        public VideoDetailSub[] newArray(int size) {
            return new VideoDetailSub[size];
        }
    };

    /**
     * Order must match writeToParcel: int, then float, then the typed link list, which comes back
     * null if a null list was written.
     */
    protected VideoDetailSub(Parcel in) {
        this.playbackPositionInSeconds = in.readInt();
        this.progressPercent = in.readFloat();
        this.links = in.createTypedArrayList(HypermediaLink.CREATOR);
    }
    @Override public int describeContents() {return 0;}
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.playbackPositionInSeconds);
        dest.writeFloat(this.progressPercent);
        dest.writeTypedList(this.links);
    }

    private VideoDetailSub(){ }

    /**
     * Stores the links list by reference rather than copying it.
     */
    public VideoDetailSub(int playbackPositionInSeconds, float progressPercent, List<HypermediaLink> links){
        this.playbackPositionInSeconds = playbackPositionInSeconds;
        this.progressPercent = progressPercent;
        this.links = links;
    }

    private VideoDetailSub(Builder builder){
        this.playbackPositionInSeconds = builder.playbackPositionInSeconds;
        this.progressPercent = builder.progressPercent;
        this.links = builder.links;
    }

    @Deprecated
    public static class Builder {
        private int playbackPositionInSeconds;
        private float progressPercent;
        private List<HypermediaLink> links;

        public static Builder VideoDetailSub(){ return new Builder(); }
        public VideoDetailSub build(){ return new VideoDetailSub(this); }

        public Builder playbackPositionInSeconds(int playbackPositionInSeconds){
            this.playbackPositionInSeconds = playbackPositionInSeconds;
            return this;
        }

        public Builder progressPercent(float progressPercent){
            this.progressPercent = progressPercent;
            return this;
        }

        public Builder getLinks(List<HypermediaLink> links){
            this.links = links;
            return this;
        }

    }
}
