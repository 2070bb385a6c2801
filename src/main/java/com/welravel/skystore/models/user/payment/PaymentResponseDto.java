/*
 * Carries a payment response as the shared ResponseDtoBase fields plus one PaymentResponseContent,
 * and lets it pass between Android components as a Parcelable. writeToParcel writes the base
 * fields first and then the content, and the Parcel constructor reads them back in that same
 * order, so the two must change together.
 */
package com.welravel.skystore.models.user.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PaymentResponseDto extends ResponseDtoBase implements Parcelable {
    @JsonProperty
    private PaymentResponseContent content;

    /**
     * Private and not called in this class, so only reflective creation such as Jackson's can
     * reach it.
     */
    private PaymentResponseDto() {}

    protected PaymentResponseDto(Parcel in) {
        super(in);
        this.content = in.readParcelable(getClass().getClassLoader());
    }

    public static final Creator<PaymentResponseDto> CREATOR = new Creator<PaymentResponseDto>() {
        @Override
        public PaymentResponseDto createFromParcel(Parcel in) {
            return new PaymentResponseDto(in);
        }

        @Override
        public PaymentResponseDto[] newArray(int size) {
            return new PaymentResponseDto[size];
        }
    };

    public PaymentResponseContent getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(content, flags);
    }
}
