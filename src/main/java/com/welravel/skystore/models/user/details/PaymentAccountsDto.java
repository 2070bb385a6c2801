/*
 * Response wrapper whose content is a PaymentAccountModel, parcelled after whatever
 * ResponseDtoBase writes for itself.
 */
package com.welravel.skystore.models.user.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;

@SuppressWarnings("unused")
public class PaymentAccountsDto extends ResponseDtoBase implements Parcelable {

    public static final Parcelable.Creator<PaymentAccountsDto> CREATOR = new Parcelable.Creator<PaymentAccountsDto>() {

        @Override
        public PaymentAccountsDto createFromParcel(final Parcel source) {
            return new PaymentAccountsDto(source);
        }

        @Override
        public PaymentAccountsDto[] newArray(final int size) {
            return new PaymentAccountsDto[size];
        }
    };

    private PaymentAccountModel content;

    private PaymentAccountsDto() {
    }

    protected PaymentAccountsDto(Parcel in) {
        // The base class's data comes first in the parcel, so super(in) must run before content is
        // read; writeToParcel calls super first for the same reason.
        super(in);
        this.content = in.readParcelable(PaymentAccountModel.CREATOR.getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PaymentAccountModel getContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.content, flags);
    }
}
