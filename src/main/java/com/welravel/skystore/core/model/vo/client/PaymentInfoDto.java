/*
 * Wraps a PaymentInfoModel response body on top of ResponseDtoBase and makes both Parcelable. The
 * base class's fields are written and read first, then the content.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;

public class PaymentInfoDto extends ResponseDtoBase implements Parcelable {
    private PaymentInfoModel content;

    public static final Parcelable.Creator<PaymentInfoDto> CREATOR = new Parcelable.Creator<PaymentInfoDto>() {
        @Override
        public PaymentInfoDto createFromParcel(Parcel in) {
            return new PaymentInfoDto(in);
        }

        @Override
        public PaymentInfoDto[] newArray(int size) {
            return new PaymentInfoDto[size];
        }
    };


    /**
     * Leaves content null until something else fills it.
     */
    protected PaymentInfoDto() {
        super();
    }

    /**
     * super(in) must run first so the base fields are consumed before content is read with this
     * class's class loader.
     */
    protected PaymentInfoDto(Parcel in) {
        super(in);
        this.content = in.readParcelable(getClass().getClassLoader());
    }

    public PaymentInfoModel getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base fields before content, the same order the Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(content, flags);
    }
}
