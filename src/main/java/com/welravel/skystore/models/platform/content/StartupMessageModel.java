/*
 * Holds one startup message's title and body, filled by JSON deserialisation through the empty
 * constructor or rebuilt from a Parcel. The Parcel constructor and writeToParcel are a pair: the
 * base fields go first, then the title, then the body, so the two must change together.
 */
package com.welravel.skystore.models.platform.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ModelBase;

/**
 * A message of the boot document shown once at startup, until the user dismisses it.
 */
public class StartupMessageModel extends ModelBase implements Parcelable {

    private String title;

    private String body;

    public StartupMessageModel() {
        // Empty for Json deserialization
    }

    /**
     * Reads in the same order that writeToParcel writes; if either side is reordered, the body
     * lands in the title.
     */
    protected StartupMessageModel(Parcel in) {
        super(in);
        title = in.readString();
        body = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(body);
    }

    public static final Creator<StartupMessageModel> CREATOR = new Creator<StartupMessageModel>() {
        @Override
        public StartupMessageModel createFromParcel(Parcel in) {
            return new StartupMessageModel(in);
        }

        @Override
        public StartupMessageModel[] newArray(int size) {
            return new StartupMessageModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        // Leaves out the body, so the text stays short whatever the message length.
        return "StartupMessageModel{id=" + id + ", title=" + title + "}";
    }
}
