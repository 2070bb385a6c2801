/*
 * Describes the physical counterpart of an offer: a title, a release date and whether it can be
 * delivered yet. It is parcelled on its own without base-class fields, in the order title, release
 * date, delivery flag. Title and release date are exposed as Optional values in which an empty
 * string counts as absent. The getters are marked JsonIgnore, so the JsonProperty fields alone
 * decide the JSON shape.
 */
package com.welravel.skystore.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PhysicalFulfilment implements Parcelable {
    @JsonProperty
    private String title;
    
    @JsonProperty
    private String releaseDate;
    
    /**
     * The explicit key keeps the JSON name isAvailableForDelivery on the field, separate from the
     * ignored getter, which Jackson would name availableForDelivery.
     */
    @JsonProperty("isAvailableForDelivery")
    private boolean isAvailableForDelivery;
    
    protected PhysicalFulfilment() {
        super();
    }
    
    protected PhysicalFulfilment(Parcel in) {
        title = in.readString();
        releaseDate = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes 1 or 0.
        isAvailableForDelivery = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PhysicalFulfilment> CREATOR = new Parcelable.Creator<PhysicalFulfilment>() {
        @Override
        public PhysicalFulfilment createFromParcel(Parcel in) {
            return new PhysicalFulfilment(in);
        }

        @Override
        public PhysicalFulfilment[] newArray(int size) {
            return new PhysicalFulfilment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    public Optional<String> getReleaseDate()
    {
        // Both "" and null give an absent Optional, so a present value is never an empty date
        // string.
        return Optional.fromNullable(Strings.isNullOrEmpty(releaseDate) ? null : releaseDate);
    }

    @JsonIgnore
    public Optional<String> getTitle()
    {
        return Optional.fromNullable(Strings.isNullOrEmpty(title) ? null : title);
    }

    @JsonIgnore
    public boolean isAvailableForDelivery()
    {
        return isAvailableForDelivery;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(releaseDate);
        dest.writeByte((byte) (isAvailableForDelivery ? 1 : 0));
    }
}
