/*
 * Top-level boot wrapper holding one BootContentModel. Unlike the other wrappers it has no base
 * class, so its Parcel form is only the nested content, written with its class name and read back
 * through this class's loader.
 */
package com.welravel.skystore.models.platform.content;

import android.os.Parcel;
import android.os.Parcelable;

public class BootModel implements Parcelable {

    private BootContentModel content;

    public BootModel(Parcel in) {
        content = in.readParcelable(getClass().getClassLoader());
    }

    private BootModel() {
        // Empty for Json deserialization
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(content, flags);
    }

    public static final Creator<BootModel> CREATOR = new Creator<BootModel>() {
        @Override
        public BootModel createFromParcel(Parcel in) {
            return new BootModel(in);
        }

        @Override
        public BootModel[] newArray(int size) {
            return new BootModel[size];
        }
    };

    public BootContentModel getContent() {
        return content;
    }
}
