/*
 * Pairs the asset to play next with its VideoDetailSub and carries both through Parcels, asset
 * first. Instances come from the public two-argument constructor or the deprecated Builder, which
 * hands its two values to a private constructor.
 */
package com.welravel.skystore.models.user.video;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayNext implements Parcelable {

    private PlayNextAsset asset;
    private VideoDetailSub video;

    private PlayNext() {
    }

    /**
     * Used only by Builder.build; it copies the builder's values at that moment.
     */
    private PlayNext(Builder builder) {
        this.asset = builder.asset;
        this.video = builder.video;
    }

    public PlayNext(PlayNextAsset asset, VideoDetailSub video) {
        this.asset = asset;
        this.video = video;
    }

    public PlayNextAsset getAsset() {
        return asset;
    }

    public VideoDetailSub getVideo() {
        return video;
    }

    /**
     * Reads asset and then video, matching writeToParcel. Each is read with its own class's loader
     * so readParcelable can locate the CREATOR.
     */
    protected PlayNext(Parcel in) {
        asset = in.readParcelable(PlayNextAsset.class.getClassLoader());
        video = in.readParcelable(VideoDetailSub.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(asset, flags);
        dest.writeParcelable(video, flags);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PlayNext> CREATOR = new Parcelable.Creator<PlayNext>() {
        @Override
        public PlayNext createFromParcel(Parcel in) {
            return new PlayNext(in);
        }

        @Override
        public PlayNext[] newArray(int size) {
            return new PlayNext[size];
        }
    };

    @Deprecated
    public static class Builder {
        private PlayNextAsset asset;
        private VideoDetailSub video;

        /**
         * Static factory named after the outer class, so a call reads
         * Builder.PlayNext().asset(a).video(v).build(). Values never set stay null.
         */
        public static Builder PlayNext() {
            return new Builder();
        }

        public Builder asset(PlayNextAsset asset) {
            this.asset = asset;
            return this;
        }

        public Builder video(VideoDetailSub video) {
            this.video = video;
            return this;
        }

        public PlayNext build() {
            return new PlayNext(this);
        }
    }
}
