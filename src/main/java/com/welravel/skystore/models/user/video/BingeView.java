/*
 * Describes a binge view: a list of targets plus a position and an auto-play delay in seconds, and
 * passes it through Parcels. The two-argument constructor leaves autoPlayInSeconds at 0.
 * writeToParcel and the Parcel constructor share one order: position, auto-play, targets.
 */
package com.welravel.skystore.models.user.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public class BingeView implements Parcelable  {

    private List<BingeViewTarget> targets;
    private int positionInSeconds;
    private int autoPlayInSeconds;

    public BingeView() {
    }

    public BingeView(List<BingeViewTarget> targets, int positionInSeconds) {
        this.targets = targets;
        this.positionInSeconds = positionInSeconds;
    }

    /**
     * readArrayList uses BingeViewTarget's class loader to rebuild each Parcelable element that
     * writeList wrote.
     */
    protected BingeView(Parcel in) {
        positionInSeconds = in.readInt();
        autoPlayInSeconds = in.readInt();
        targets = in.readArrayList(BingeViewTarget.class.getClassLoader());
    }

    public static final Creator<BingeView> CREATOR = new Creator<BingeView>() {
        @Override
        public BingeView createFromParcel(Parcel in) {
            return new BingeView(in);
        }

        @Override
        public BingeView[] newArray(int size) {
            return new BingeView[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<BingeViewTarget> getTargets() {
        // Never returns null: a missing list becomes an empty list. Callers get a read-only view,
        // so add or remove on it throws UnsupportedOperationException.
        return targets == null ? Collections.emptyList() : Collections.unmodifiableList(targets);
    }

    public int getPositionInSeconds() {
        return positionInSeconds;
    }

    public int getAutoPlayInSeconds() {
        return autoPlayInSeconds;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Position first, then auto-play, then targets, matching the Parcel constructor.
        dest.writeInt(positionInSeconds);
        dest.writeInt(autoPlayInSeconds);
        dest.writeList(targets);
    }
}
