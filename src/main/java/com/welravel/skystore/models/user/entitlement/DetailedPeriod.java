/*
 * Holds a span as four separate int parts rather than one total, and moves them through a Parcel.
 * The values are kept as given: nothing checks or normalises them, so 0 days and 25 hours stays as
 * 0 and 25.
 */
package com.welravel.skystore.models.user.entitlement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A span of time given in days, hours, minutes and seconds, such as the time left on a licence.
 */
public class DetailedPeriod implements Parcelable {

    private int days;
    private int hours;
    private int minutes;
    private int seconds;

    private DetailedPeriod() {
        // Empty for Json deserialization
    }

    public DetailedPeriod(int days, int hours, int minutes, int seconds) {
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    /**
     * Java evaluates arguments from left to right, so the four reads fill days, hours, minutes and
     * seconds in that order. This matches the order in writeToParcel.
     */
    protected DetailedPeriod(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so the contents flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(days);
        dest.writeInt(hours);
        dest.writeInt(minutes);
        dest.writeInt(seconds);
    }

    public static final Creator<DetailedPeriod> CREATOR = new Creator<DetailedPeriod>() {
        @Override
        public DetailedPeriod createFromParcel(Parcel in) {
            return new DetailedPeriod(in);
        }

        @Override
        public DetailedPeriod[] newArray(int size) {
            return new DetailedPeriod[size];
        }
    };

    public int getDays() {
        return days;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getSeconds() {
        return seconds;
    }
}
