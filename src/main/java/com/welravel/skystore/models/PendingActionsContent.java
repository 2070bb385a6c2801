/*
 * Holds a first name and a list of pending actions. Jackson binds them from the JSON keys
 * "firstname" and "actions" and can parcel them. Unlike the sanitized getters elsewhere,
 * getPendingActions returns the list exactly as stored, so it can be null.
 */
package com.welravel.skystore.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PendingActionsContent implements Parcelable {
    /**
     * Maps the all-lowercase JSON key onto the camel-case field.
     */
    @JsonProperty("firstname")
    private String firstName;

    @JsonProperty("actions")
    private List<PendingActionsModel> pendingActions;

    private PendingActionsContent() {
    }

    public String getFirstName() {
        return firstName;
    }

    public List<PendingActionsModel> getPendingActions() {
        // Not sanitized, so callers must handle null when the JSON had no "actions" key.
        return pendingActions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstName);
        // The name comes first, then the list. A null list is written with a length of -1 and
        // reads back as null.
        dest.writeTypedList(this.pendingActions);
    }

    protected PendingActionsContent(Parcel in) {
        this.firstName = in.readString();
        // Each element is rebuilt through PendingActionsModel.CREATOR, so it comes back only as
        // complete as that class's parcel format.
        this.pendingActions = in.createTypedArrayList(PendingActionsModel.CREATOR);
    }

    public static final Parcelable.Creator<PendingActionsContent> CREATOR = new Parcelable.Creator<PendingActionsContent>() {
        @Override
        public PendingActionsContent createFromParcel(Parcel source) {
            return new PendingActionsContent(source);
        }

        @Override
        public PendingActionsContent[] newArray(int size) {
            return new PendingActionsContent[size];
        }
    };
}
