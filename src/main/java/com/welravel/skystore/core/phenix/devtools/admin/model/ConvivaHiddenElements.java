/*
 * Wraps one name string as a Parcelable list item; when serialized to JSON, a null or empty name
 * is omitted.
 */
package com.welravel.skystore.core.phenix.devtools.admin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ConvivaHiddenElements implements Parcelable {

    private String name;

    @SuppressWarnings("unused")
    public ConvivaHiddenElements() {
    }

    protected ConvivaHiddenElements(Parcel in) {
        // Mirrors writeToParcel, which writes just this one string.
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Gives the bare name, which is null when the name was never set.
        return this.name;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
    }

    public static final Parcelable.Creator<ConvivaHiddenElements> CREATOR = new Parcelable.Creator<ConvivaHiddenElements>() {
        public ConvivaHiddenElements createFromParcel(Parcel in) {
            return new ConvivaHiddenElements(in);
        }

        public ConvivaHiddenElements[] newArray(int size) {
            return new ConvivaHiddenElements[size];
        }
    };
}
