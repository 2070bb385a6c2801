/*
 * Holds an optional Sort for a link's href variables and parcels it as a single nested Parcelable.
 */
package com.welravel.skystore.models;

import android.os.Parcel;
import android.os.Parcelable;

public class HrefVars implements Parcelable {

    private Sort sort;

    public HrefVars() {

    }

    public HrefVars(Sort sort) {
        this.sort = sort;
    }

    public Sort getSort() {
        // Never returns null. When no sort is set, each call returns a new Sort, so changes made
        // to that object are not kept here.
        return sort == null ? new Sort() : sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null sort is written as a null marker and is read back as null.
        dest.writeParcelable(this.sort, flags);
    }

    protected HrefVars(Parcel in) {
        this.sort = in.readParcelable(Sort.class.getClassLoader());
    }

    public static final Creator<HrefVars> CREATOR = new Creator<HrefVars>() {
        @Override
        public HrefVars createFromParcel(Parcel source) {
            return new HrefVars(source);
        }

        @Override
        public HrefVars[] newArray(int size) {
            return new HrefVars[size];
        }
    };
}
