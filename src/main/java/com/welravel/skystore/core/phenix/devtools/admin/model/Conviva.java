/*
 * Carries the Conviva settings block (an enabled flag, an override URL, account, key and player
 * name) that is read from JSON and passed across components by Parcel. There are getters only, so
 * values arrive through JSON binding or the Parcel constructor.
 */
package com.welravel.skystore.core.phenix.devtools.admin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Conviva implements Parcelable {

    public static final Creator<Conviva> CREATOR = new Creator<Conviva>() {
        @Override
        public Conviva createFromParcel(Parcel in) {
            return new Conviva(in);
        }

        @Override
        public Conviva[] newArray(int size) {
            return new Conviva[size];
        }
    };

    private boolean enabled;
    private String overrideUrl;
    private String account;
    private String key;
    private String playerName;

    protected Conviva(Parcel in) {
        // The flag travels as one byte, written as 1 for true and 0 for false. Any non-zero byte
        // reads back as true.
        enabled = in.readByte() != 0;
        overrideUrl = in.readString();
        account = in.readString();
        key = in.readString();
        playerName = in.readString();
    }

    @SuppressWarnings("unused")
    public Conviva() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccount() {
        return account;
    }

    public String getKey() {
        return key;
    }

    public String getOverrideUrl() {
        return overrideUrl;
    }

    public String getPlayerName() {
        return playerName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel fields are positional and unnamed, so this write order must match the Parcel
        // constructor's read order exactly.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(overrideUrl);
        dest.writeString(account);
        dest.writeString(key);
        dest.writeString(playerName);
    }
}
