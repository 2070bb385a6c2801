/*
 * Holds the title, reference and address of the account behind a payment option, and carries them
 * as a Parcelable. The two string getters pass their values through
 * SanitizationUtils.sanitizeString, while the address is returned as stored. Reading and writing
 * the parcel share the order title, reference, address.
 */
package com.welravel.skystore.models.user.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.models.user.details.AddressInfo;

public class PaymentOptionAccountModel implements Parcelable {

    public static final Creator<PaymentOptionAccountModel> CREATOR = new Creator<PaymentOptionAccountModel>() {
        @Override
        public PaymentOptionAccountModel createFromParcel(Parcel in) {
            return new PaymentOptionAccountModel(in);
        }

        @Override
        public PaymentOptionAccountModel[] newArray(int size) {
            return new PaymentOptionAccountModel[size];
        }
    };

    private String title;
    private String accountReference;
    private AddressInfo address;

    private PaymentOptionAccountModel() {
    }

    protected PaymentOptionAccountModel(Parcel in) {
        title = in.readString();
        accountReference = in.readString();
        // The class loader for the nested address is taken from the class of the AddressInfo
        // CREATOR.
        address = in.readParcelable(AddressInfo.CREATOR.getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sanitised on every call; the stored field itself is left unchanged.
     */
    public String getAccountReference() {
        return SanitizationUtils.sanitizeString(accountReference);
    }

    public AddressInfo getAddress() {
        return address;
    }

    public String getTitle() {
        return SanitizationUtils.sanitizeString(title);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(accountReference);
        out.writeParcelable(address, flags);
    }
}
