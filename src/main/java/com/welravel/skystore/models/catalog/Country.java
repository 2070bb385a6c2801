package com.welravel.skystore.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ModelBase;

/**
 * A country an asset comes from, as listed in its details.
 */
public class Country extends ModelBase implements Parcelable {

    public Country() {
        // Empty for Json deserialization
    }

    protected Country(Parcel in) {
        super(in);
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
