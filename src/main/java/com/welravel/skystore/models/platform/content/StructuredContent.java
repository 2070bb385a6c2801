/*
 * Plain name/value/slug triple. With no base class, its Parcel form is just the three strings in
 * the order name, value, slug, and any change on one side must be mirrored on the other. The
 * private constructor leaves the fields for JSON deserialization to set.
 */
package com.welravel.skystore.models.platform.content;

import android.os.Parcel;
import android.os.Parcelable;

public class StructuredContent implements Parcelable {

    private String name;
    private String value;
    private String slug;

    private StructuredContent() {
        // private constructor for json
    }

    protected StructuredContent(Parcel in) {
        name = in.readString();
        value = in.readString();
        slug = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(slug);
    }

    public static final Creator<StructuredContent> CREATOR = new Creator<StructuredContent>() {
        @Override
        public StructuredContent createFromParcel(Parcel in) {
            return new StructuredContent(in);
        }

        @Override
        public StructuredContent[] newArray(int size) {
            return new StructuredContent[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getSlug() {
        return slug;
    }
}
