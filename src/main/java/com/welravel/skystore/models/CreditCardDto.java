/*
 * Wraps a single HypermediaLink as the content of a response DTO. When parcelled, the base-class
 * fields come first and the link follows them.
 */
package com.welravel.skystore.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditCardDto extends ResponseDtoBase implements Parcelable {
    private HypermediaLink content;

    protected CreditCardDto() {
    }

    protected CreditCardDto(Parcel in) {
        // The base fields must be read before content, in the same order writeToParcel writes
        // them.
        super(in);
        content = in.readParcelable(getClass().getClassLoader());
    }

    public HypermediaLink getContent() {
        return this.content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first, so the reading constructor calls super(in) before it reads
        // content.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.content, flags);
    }

    public static final Parcelable.Creator<CreditCardDto> CREATOR = new Parcelable.Creator<CreditCardDto>() {
        @Override
        public CreditCardDto createFromParcel(Parcel source) {
            return new CreditCardDto(source);
        }

        @Override
        public CreditCardDto[] newArray(int size) {
            return new CreditCardDto[size];
        }
    };
}
