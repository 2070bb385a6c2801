/*
 * Represents one selectable option with a label, a count, a value, a selected flag, a key and a
 * spinner flag, which Jackson binds and which can be parcelled. Only label, count, value, the
 * selected flag and key go into the parcel. Equality and hashing depend only on label.
 */
package com.welravel.skystore.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(content = JsonInclude.Include.NON_NULL)
public class Option implements Parcelable {
    private String label;
    private int count;
    private String value;
    private boolean isSelected;
    private String key;
    private boolean showSpinner;

    public Option() {

    }

    /**
     * key and showSpinner are left at null and false.
     */
    public Option(String label, int count, String value, boolean isSelected) {
        this.label = label;
        this.count = count;
        this.value = value;
        this.isSelected = isSelected;
    }

    public int getCount() {
        return count;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Without this annotation, Jackson would name the property "selected" after this getter. With
     * it, the JSON key is "isSelected".
     */
    @JsonProperty("isSelected")
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean showSpinner() {
        return showSpinner;
    }

    /**
     * This flag is never written to the parcel, so an Option read from a parcel always has it
     * false.
     */
    public void setShowSpinner(boolean showSpinner) {
        this.showSpinner = showSpinner;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads. The selected flag is stored as a byte,
        // 1 or 0.
        dest.writeString(this.label);
        dest.writeInt(this.count);
        dest.writeString(this.value);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.key);
    }

    protected Option(Parcel in) {
        this.label = in.readString();
        this.count = in.readInt();
        this.value = in.readString();
        // Any nonzero byte means selected.
        this.isSelected = in.readByte() != 0;
        this.key = in.readString();
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel source) {
            return new Option(source);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };

    @Override
    public boolean equals(Object object) {
        // A null argument fails instanceof, so equals returns false.
        if (!(object instanceof Option)) {
            return false;
        }
        Option otherOptionObject = (Option) object;

        // Only label is compared, so two options with the same label but different values are
        // equal. This object's label must not be null.
        return (label.equals(otherOptionObject.label) && label.equals(otherOptionObject.label));
    }

    @Override
    public int hashCode() {
        int hashcode = 1;
        // Example: if label's hash is 1, the result is (1·37 + 1)·37 + 1 = 1407. int overflow
        // wraps silently, and a null label can't be hashed.
        hashcode = hashcode * 37 + label.hashCode();
        return hashcode * 37 + label.hashCode();
    }
}
