/*
 * Wrapper holding one Entitlement under content. It is created by Jackson through the annotated
 * private constructor, or rebuilt from a Parcel.
 */
package com.welravel.skystore.models.user.entitlement;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;

public class EntitlementModel implements Parcelable {
    private Entitlement content;

    @JsonCreator
    private EntitlementModel() {
        // Hide constructor
    }

    protected EntitlementModel(Parcel in) {
        // Uses Entitlement's own class loader and pairs with the single writeParcelable in
        // writeToParcel; content is null if null was written.
        content = in.readParcelable(Entitlement.class.getClassLoader());
    }

    public static final Creator<EntitlementModel> CREATOR = new Creator<EntitlementModel>() {
        @Override
        public EntitlementModel createFromParcel(Parcel in) {
            return new EntitlementModel(in);
        }

        @Override
        public EntitlementModel[] newArray(int size) {
            return new EntitlementModel[size];
        }
    };

    public Entitlement getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(content, flags);
    }
}
