/*
 * Describes one pending action with an action name, a status, a mandatory flag and an ignored
 * flag, and inherits id, rel and links from ModelBase. Its parcel format holds just these four
 * fields, written and read in the same order.
 */
package com.welravel.skystore.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PendingActionsModel extends ModelBase implements Parcelable {
    private String action;
    private String status;
    private boolean mandatory;
    private boolean ignored;

    /**
     * Private, so instances come only from the parcel constructor or from a reflective binder.
     */
    private PendingActionsModel() {
    }

    public boolean getMandatory() {
        return mandatory;
    }

    public boolean getIgnored() {
        return ignored;
    }

    public String getStatus() {
        return status;
    }

    public String getAction() {
        return action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is action, status, mandatory, ignored. Both booleans are stored as bytes, 1 or
        // 0.
        dest.writeString(this.action);
        dest.writeString(this.status);
        dest.writeByte(this.mandatory ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ignored ? (byte) 1 : (byte) 0);
    }

    protected PendingActionsModel(Parcel in) {
        this.action = in.readString();
        this.status = in.readString();
        // Any nonzero byte reads as true, for both flags.
        this.mandatory = in.readByte() != 0;
        this.ignored = in.readByte() != 0;
    }

    public static final Creator<PendingActionsModel> CREATOR = new Creator<PendingActionsModel>() {
        @Override
        public PendingActionsModel createFromParcel(Parcel source) {
            return new PendingActionsModel(source);
        }

        @Override
        public PendingActionsModel[] newArray(int size) {
            return new PendingActionsModel[size];
        }
    };
}
