/*
 * Describes one button of an alert dialog: its result code, icon, label, title, primary and
 * message flags, and an optional click listener. Instances are put together with the nested
 * Builder and can cross a Parcel, where the six value fields travel as three two-element arrays.
 * The listener is the only non-final field, and it exists only in objects made by the builder; a
 * copy rebuilt from a parcel has a null listener.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.util.SkyAlert;

public class DialogButtonVO implements Parcelable {
    private final boolean isPrimary;
    private final boolean isMessage;
    private final int resultCode;
    private final int iconId;
    private final String label;
    private final String title;
    private SkyAlert.SkyButtonClick listener;

    /**
     * Reads the arrays in the order writeToParcel writes them: ints, then booleans, then strings.
     * Each local array has length 2 to match the two values written per array, and changing one
     * side alone shifts every field.
     */
    public DialogButtonVO(Parcel in) {
        int[] ints = new int[2];
        in.readIntArray(ints);

        resultCode = ints[0];
        iconId = ints[1];

        boolean[] booleans = new boolean[2];
        in.readBooleanArray(booleans);

        isPrimary = booleans[0];
        isMessage = booleans[1];

        String[] strings = new String[2];
        in.readStringArray(strings);

        label = strings[0];
        title = strings[1];

        //the listener is not read from the parcel
    }

    /**
     * Copies every builder field; any value never set on the builder stays 0, false or null.
     */
    private DialogButtonVO(Builder builder) {
        resultCode = builder.resultCode;
        isPrimary = builder.isPrimary;
        isMessage = builder.isMessage;
        label = builder.label;
        iconId = builder.iconId;
        title = builder.title;
        listener = builder.listener;
    }

    public int getIconId() {
        return iconId;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Null for buttons rebuilt from a parcel or built without a listener.
     */
    public SkyAlert.SkyButtonClick getListener() {
        return listener;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getTitle() {
        return title;
    }

    public boolean isMessage() {
        return isMessage;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Positions map to the constructor's reads, e.g. resultCode at ints[0] and iconId at
        // ints[1].
        dest.writeIntArray(new int[] {resultCode, iconId});
        dest.writeBooleanArray(new boolean[] {isPrimary, isMessage});
        dest.writeStringArray(new String[] {label, title});
        //the listener is not written to the parcel
    }

    /**
     * Rebuilds buttons through the Parcel constructor, so recreated buttons carry no click
     * handling.
     */
    public static final Creator<DialogButtonVO> CREATOR = new Creator<DialogButtonVO>() {
        @Override
        public DialogButtonVO createFromParcel(Parcel in) {
            return new DialogButtonVO(in);
        }

        @Override
        public DialogButtonVO[] newArray(int size) {
            return new DialogButtonVO[size];
        }
    };


    /**
     * Fluent builder; each setter returns the same builder so calls can chain, and build can be
     * called more than once to make separate buttons from the same values.
     */
    public static class Builder {
        private int resultCode;
        private int iconId;
        private boolean isPrimary;
        private boolean isMessage;
        private String label;
        private String title;
        private SkyAlert.SkyButtonClick listener;

        public static Builder aDialogButtonVO() {
            return new Builder();
        }

        public Builder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder iconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder isPrimary(boolean isPrimary) {
            this.isPrimary = isPrimary;
            return this;
        }

        public Builder isMessage(boolean isMessage) {
            this.isMessage = isMessage;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder listener(SkyAlert.SkyButtonClick listener) {
            this.listener = listener;
            return this;
        }

        public DialogButtonVO build() {
            return new DialogButtonVO(this);
        }
    }
}
