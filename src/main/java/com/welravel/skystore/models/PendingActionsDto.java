/*
 * Wraps a PendingActionsContent as the content of a response DTO. When parcelled, the base-class
 * fields come first and the content follows them.
 */
package com.welravel.skystore.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PendingActionsDto extends ResponseDtoBase implements Parcelable {
    private PendingActionsContent content;

    protected PendingActionsDto() {
    }

    protected PendingActionsDto(Parcel in) {
        // super(in) must run before content is read, because the base fields sit first in the
        // parcel.
        super(in);
        // The content class is loaded with this class's class loader.
        content = in.readParcelable(getClass().getClassLoader());
    }

    public PendingActionsContent getContent() {
        return this.content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first, which matches the order the reading constructor uses.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.content, flags);
    }

    public static final Parcelable.Creator<PendingActionsDto> CREATOR = new Parcelable.Creator<PendingActionsDto>() {
        @Override
        public PendingActionsDto createFromParcel(Parcel source) {
            return new PendingActionsDto(source);
        }

        @Override
        public PendingActionsDto[] newArray(int size) {
            return new PendingActionsDto[size];
        }
    };
}
