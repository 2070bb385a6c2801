/*
 * Parcelable catalogue filter read from JSON. Key, label, allowMultiple and options come through
 * Jackson. showingMore is marked ignored, so it is kept out of JSON but still survives parcelling.
 * getOptions returns the stored list itself, so changes to it change the filter. When no list is
 * stored, it returns a fresh empty list on each call, and changes to that list are lost.
 */
package com.welravel.skystore.core.phenix.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welravel.skystore.models.Option;

import java.util.ArrayList;

/**
 * One filter of a catalogue template (genre, year, ...) with its options. showingMore is the
 * screen's state of the filter: whether all its options are listed.
 */
public class Filter implements Parcelable {
    private String key;
    private String label;
    private boolean allowMultiple;
    private ArrayList<Option> options;
    @JsonIgnore
    private boolean showingMore;

    public Filter() {
    }

    protected Filter(Parcel in) {
        key = in.readString();
        label = in.readString();
        // Booleans travel as one byte each, and any non-zero byte reads back as true.
        allowMultiple = in.readByte() != 0;
        // createTypedArrayList gives null when a null list was written, so options can still be
        // null after parcelling. getOptions covers that case.
        options = in.createTypedArrayList(Option.CREATOR);
        showingMore = in.readByte() != 0;
    }

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public boolean isAllowMultiple() {
        return allowMultiple;
    }

    /**
     * Never null.
     */
    public ArrayList<Option> getOptions() {
        return options == null ? new ArrayList<Option>() : options;
    }

    public boolean isShowingMore() {
        return showingMore;
    }

    public void setShowingMore(boolean showingMore) {
        this.showingMore = showingMore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor.
        dest.writeString(key);
        dest.writeString(label);
        // Writes 1 or 0, which the constructor's != 0 test turns back into the same boolean.
        dest.writeByte((byte) (allowMultiple ? 1 : 0));
        dest.writeTypedList(options);
        dest.writeByte((byte) (showingMore ? 1 : 0));
    }
}
