/*
 * Describes one way to pay, such as a digital wallet, with its mode, flow, balance fields, an
 * optional account and hypermedia links, and carries them across components as a Parcelable. The
 * balance is kept as a string: getBalanceAsString substitutes a looked-up default when it is null
 * or empty, getBalanceAsBigDecimal parses that through CurrencyUtils, and getBalance narrows the
 * result to a double. Actions such as paying with the account are found by searching the links for
 * a relation type. Parcel reading follows the exact field order of writeToParcel.
 */
package com.welravel.skystore.models.user.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.models.user.details.PaymentMode;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.util.CurrencyUtils;

import java.math.BigDecimal;
import java.util.List;

import lua.StringLookup;

public class PaymentOption implements Parcelable {

    public static final Creator<PaymentOption> CREATOR = new Creator<PaymentOption>() {
        @Override
        public PaymentOption createFromParcel(Parcel in) {
            return new PaymentOption(in);
        }

        @Override
        public PaymentOption[] newArray(int size) {
            return new PaymentOption[size];
        }
    };

    private String title;
    private PaymentMode paymentMode;
    private String paymentFlow;

    /**
     * Amounts are held as raw strings and parsed only when asked for.
     */
    private String balance;
    private String remainingToPay;
    private String balanceUsage;
    private String currency;
    private String currencySymbol;

    private PaymentOptionAccountModel account;

    private List<HypermediaLink> links;

    private PaymentOption() {
    }

    protected PaymentOption(Parcel in) {
        title = in.readString();
        // PaymentMode goes through Java serialization, so the cast relies on writeToParcel having
        // written a PaymentMode at this position.
        paymentMode = (PaymentMode) in.readSerializable();
        paymentFlow = in.readString();
        balance = in.readString();
        remainingToPay = in.readString();
        balanceUsage = in.readString();
        currency = in.readString();
        currencySymbol = in.readString();
        // The account may be absent; getAccount wraps it in an Optional.
        account = in.readParcelable(PaymentOptionAccountModel.CREATOR.getClass().getClassLoader());
        links = in.createTypedArrayList(HypermediaLink.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Optional<PaymentOptionAccountModel> getAccount() {
        return Optional.fromNullable(account);
    }

    /**
     * Goes through the BigDecimal form, so an empty balance uses the same looked-up default as
     * getBalanceAsString.
     */
    public double getBalance() {
        return getBalanceAsBigDecimal().doubleValue();
    }

    public BigDecimal getBalanceAsBigDecimal() {
        return CurrencyUtils.currencyFromString(getBalanceAsString());
    }

    public String getBalanceAsString() {
        // Both null and an empty string fall back to the looked-up default, so callers get a
        // string to parse in either case.
        return balance != null && !balance.isEmpty() ? balance : StringLookup.lookup(1310);
    }

    public String getBalanceUsage() {
        return balanceUsage;
    }

    public String getCurrencySymbol() {
        return SanitizationUtils.sanitizeString(currencySymbol);
    }

    /**
     * Returns the stored list as is, without the sanitising that the currency symbol gets.
     */
    public Iterable<HypermediaLink> getLinks() {
        return links;
    }

    public String getPaymentFlow() {
        return paymentFlow;
    }

    public PaymentMode getPaymentMode() {
        return paymentMode;
    }

    public String getRemainingToPay() {
        return remainingToPay;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Compares by identity against the enum constant, so a null mode gives false.
     */
    public boolean isDigitalWallet() {
        return paymentMode == PaymentMode.DigitalWallet;
    }

    /**
     * Looks up the link whose relation type is PayWithAccount; the pin-check lookup below works
     * the same way for TransactionPinCheck.
     */
    public Optional<HypermediaLink> tryGetPayWithAccountAction() {
        return HypermediaLink.findWithRelType(links, RelType.PayWithAccount);
    }

    public Optional<HypermediaLink> tryGetTransactionPinCheckAction() {
        return HypermediaLink.findWithRelType(links, RelType.TransactionPinCheck);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeSerializable(paymentMode);
        out.writeString(paymentFlow);
        out.writeString(balance);
        out.writeString(remainingToPay);
        out.writeString(balanceUsage);
        out.writeString(currency);
        out.writeString(currencySymbol);
        // Written at the position the parcel constructor reads it: after the mode and the seven
        // strings, and before the links.
        out.writeParcelable(account, flags);
        out.writeTypedList(links);
    }
}
