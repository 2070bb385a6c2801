/*
 * Response holding a string-to-string map of labels, parcelled after the base-class data. writeMap
 * stores each key and value with type tags. readHashMap rebuilds a HashMap from them using the
 * loader of the CREATOR object's class, and a map written as null reads back as null.
 */
package com.welravel.skystore.models.platform.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;

import java.util.Map;

public class LabelContent extends ResponseDtoBase implements Parcelable {

    private Map<String, String> content;

    private LabelContent() {

    }

    protected LabelContent(Parcel in) {
        super(in);
        content = in.readHashMap(LabelContent.CREATOR.getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeMap(content);
    }

    public static final Creator<LabelContent> CREATOR = new Creator<LabelContent>() {
        @Override
        public LabelContent createFromParcel(Parcel in) {
            return new LabelContent(in);
        }

        @Override
        public LabelContent[] newArray(int size) {
            return new LabelContent[size];
        }
    };

    public Map<String, String> getContent() {
        return content;
    }
}
