/*
 * Pairs a PlayNextAsset with its VideoDetailSub as one binge target, the element type of
 * BingeView's list, and carries the pair across Parcels.
 */
package com.welravel.skystore.models.user.video;

import android.os.Parcel;
import android.os.Parcelable;

public class BingeViewTarget implements Parcelable {

    private PlayNextAsset asset;
    private VideoDetailSub video;

    private BingeViewTarget() {
    }

    public BingeViewTarget(PlayNextAsset asset, VideoDetailSub video) {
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
     * Reads asset before video, the order writeToParcel writes them. Each nested object is read
     * with its own class's loader so readParcelable can find its CREATOR. A null written by
     * writeParcelable reads back as null.
     */
    protected BingeViewTarget(Parcel in) {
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
    public static final Parcelable.Creator<BingeViewTarget> CREATOR = new Parcelable.Creator<BingeViewTarget>() {
        @Override
        public BingeViewTarget createFromParcel(Parcel in) {
            return new BingeViewTarget(in);
        }

        @Override
        public BingeViewTarget[] newArray(int size) {
            return new BingeViewTarget[size];
        }
    };
}
