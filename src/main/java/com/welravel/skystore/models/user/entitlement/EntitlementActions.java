/*
 * Holds three lists of strings, for play, send-to-STB and download, and writes them to a Parcel in
 * that fixed order, which the Parcel constructor reads back in the same order. The getters wrap
 * each list in an Optional.
 */
package com.welravel.skystore.models.user.entitlement;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.ArrayList;
import java.util.List;

public class EntitlementActions implements Parcelable {

    private List<String> play;
    private List<String> sendToSTB;
    private List<String> download;

    /**
     * Leaves all three lists null, so the getters then return empty Optionals.
     */
    private EntitlementActions() { }

    protected EntitlementActions(Parcel in) {
        // Each list is created before readList fills it, so after unparceling no list is null and
        // every getter returns a present Optional, possibly holding an empty list.
        play = new ArrayList<>();
        in.readList(play, String.class.getClassLoader());

        sendToSTB = new ArrayList<>();
        in.readList(sendToSTB, String.class.getClassLoader());

        download = new ArrayList<>();
        in.readList(download, String.class.getClassLoader());
    }

    public Optional<List<String>> getDownload() {
        return Optional.fromNullable(download);
    }

    public Optional<List<String>> getPlay() {
        return Optional.fromNullable(play);
    }

    public Optional<List<String>> getSendToSTB() {
        return Optional.fromNullable(sendToSTB);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(play);
        dest.writeList(sendToSTB);
        dest.writeList(download);
    }


    public static final Creator<EntitlementActions> CREATOR = new Creator<EntitlementActions>() {
        @Override
        public EntitlementActions createFromParcel(Parcel in) {
            return new EntitlementActions(in);
        }

        @Override
        public EntitlementActions[] newArray(int size) {
            return new EntitlementActions[size];
        }
    };
}
