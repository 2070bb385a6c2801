/*
 * Holds one payment account's mode, currency symbol, currency and balance, parcelled in a fixed
 * order. The string getters replace a null or empty value with a fallback.
 */
package com.welravel.skystore.models.user.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.support.arrow.strings.Strings;

import lua.StringLookup;

@SuppressWarnings("unused")
public class PaymentAccounts implements Parcelable {

    public static final Parcelable.Creator<PaymentAccounts> CREATOR = new Parcelable.Creator<PaymentAccounts>() {

        @Override
        public PaymentAccounts createFromParcel(final Parcel source) {
            return new PaymentAccounts(source);
        }

        @Override
        public PaymentAccounts[] newArray(final int size) {
            return new PaymentAccounts[size];
        }
    };
    private PaymentMode paymentMode;
    private String currencySymbol;
    private String currency;
    private String balance;

    private PaymentAccounts() {
    }

    protected PaymentAccounts(Parcel in) {
        // The mode was written with writeSerializable, so it is read back the same way, before the
        // three strings, in writeToParcel's order.
        this.paymentMode = (PaymentMode) in.readSerializable();
        this.currencySymbol = in.readString();
        this.currency = in.readString();
        this.balance = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null or empty balance is replaced by the string StringLookup returns for its key, so
     * callers get that text rather than nothing.
     */
    public String getBalance() {
        return Strings.isNullOrEmpty(balance) ? StringLookup.lookup(2011) : balance;
    }

    public String getCurrency() {
        // A null or empty currency becomes "", so callers can concatenate without a null check;
        // the currency symbol below follows the same rule.
        return Strings.isNullOrEmpty(currency) ? "" : currency;
    }

    public String getCurrencySymbol() {
        return Strings.isNullOrEmpty(currencySymbol) ? "" : currencySymbol;
    }


    public PaymentMode getPaymentMode() {
        return paymentMode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.paymentMode);
        dest.writeString(this.currencySymbol);
        dest.writeString(this.currency);
        dest.writeString(this.balance);
    }
}
