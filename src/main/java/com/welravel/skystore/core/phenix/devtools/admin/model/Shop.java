package com.welravel.skystore.core.phenix.devtools.admin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shop of an environment, named in the environment list, with the API key its requests carry.
 */
public class Shop implements Parcelable {
    private String name;
    private String apiKey;

    public Shop() {
    }

    protected Shop(Parcel in) {
        name = in.readString();
        apiKey = in.readString();
    }

    public static final Creator<Shop> CREATOR = new Creator<Shop>() {
        @Override
        public Shop createFromParcel(Parcel in) {
            return new Shop(in);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getApiKey() {
        return apiKey;
    }

    /**
     * The shop spinner lists shops by name.
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(apiKey);
    }
}
