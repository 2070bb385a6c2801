/*
 * Response wrapper for payment options that parcels its base-class state first and then its
 * PaymentOptionsContent. The parcel constructor calls super(in) before reading the content,
 * matching writeToParcel, which calls super.writeToParcel before writing it; changing either order
 * would misalign the data.
 */
package com.welravel.skystore.models.user.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;

public class PaymentOptionsDto extends ResponseDtoBase implements Parcelable {

    public static final Creator<PaymentOptionsDto> CREATOR = new Creator<PaymentOptionsDto>() {
        @Override
        public PaymentOptionsDto createFromParcel(Parcel in) {
            return new PaymentOptionsDto(in);
        }

        @Override
        public PaymentOptionsDto[] newArray(int size) {
            return new PaymentOptionsDto[size];
        }
    };

    private PaymentOptionsContent content;

    private PaymentOptionsDto() {
    }

    protected PaymentOptionsDto(Parcel in) {
        super(in);
        // The class loader comes from this DTO's class and is used to create the nested content.
        content = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PaymentOptionsContent getContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeParcelable(content, flags);
    }
}
