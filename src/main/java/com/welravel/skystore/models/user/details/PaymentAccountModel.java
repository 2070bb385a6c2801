/*
 * Wraps a list of payment accounts and hypermedia links and answers lookups over them. Account
 * lookups search paymentAccounts by PaymentMode, and link lookups search the sanitized links by
 * RelType. Several lookups try a first choice, then a fallback, and return absent when neither is
 * found. Only the account list is parcelled; the parcel methods neither write nor read links.
 */
package com.welravel.skystore.models.user.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.ListHelper;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@SuppressWarnings("unused")
public class PaymentAccountModel implements Parcelable {

    public static final Parcelable.Creator<PaymentAccountModel> CREATOR = new Parcelable.Creator<PaymentAccountModel>() {

        @Override
        public PaymentAccountModel createFromParcel(final Parcel source) {
            return new PaymentAccountModel(source);
        }

        @Override
        public PaymentAccountModel[] newArray(final int size) {
            return new PaymentAccountModel[size];
        }
    };
    @JsonProperty("paymentAccounts")
    private List<PaymentAccounts> paymentAccounts;
    private List<HypermediaLink> links;

    private PaymentAccountModel() {
    }

    protected PaymentAccountModel(Parcel in) {
        this.paymentAccounts = in.createTypedArrayList(PaymentAccounts.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Looks for the completePaymentAccountSetup link. The search runs once to test presence and
     * again to return the result, and gives absent when no link matches.
     */
    public Optional<HypermediaLink> getCompletePaymentAccountSetupIfAny() {
        Optional<HypermediaLink> completePaymentAccountSetup = Optional.absent();
        if (HypermediaLink.findWithRelType(getLinks(), RelType.completePaymentAccountSetup).isPresent()) {
            completePaymentAccountSetup = HypermediaLink.findWithRelType(getLinks(), RelType.completePaymentAccountSetup);
        }
        return completePaymentAccountSetup;
    }

    /**
     * Prefers a CreditCard account and falls back to MPP. With accounts [MPP, CreditCard] it
     * returns the CreditCard one, with [DigitalWallet, MPP] the MPP one, and with [DigitalWallet]
     * absent. ListHelper.find's result is wrapped with fromNullable, so a null result counts as
     * not found.
     */
    public Optional<PaymentAccounts> getCreditCardPaymentAccountIfAny() {
        Optional<PaymentAccounts> accounts = Optional.absent();
        if (Optional.fromNullable(ListHelper.find(paymentAccounts,
                paymentAccounts -> paymentAccounts.getPaymentMode().equals(PaymentMode.CreditCard))).isPresent()) {
            accounts = Optional.fromNullable(ListHelper.find(paymentAccounts,
                    paymentAccounts -> paymentAccounts.getPaymentMode().equals(PaymentMode.CreditCard)));
        } else if (Optional.fromNullable(ListHelper.find(paymentAccounts,
                paymentAccounts -> paymentAccounts.getPaymentMode().equals(PaymentMode.MPP))).isPresent()) {
            accounts = Optional.fromNullable(ListHelper.find(paymentAccounts,
                    paymentAccounts -> paymentAccounts.getPaymentMode().equals(PaymentMode.MPP)));
        }
        return accounts;
    }

    /**
     * Single lookup with no fallback; absent when no account has the DigitalWallet mode.
     */
    public Optional<PaymentAccounts> getDigitalWalletPaymentAccountIfAny() {
        return Optional.fromNullable(ListHelper.find(paymentAccounts,
                paymentAccounts -> paymentAccounts.getPaymentMode().equals(PaymentMode.DigitalWallet)));
    }

    /**
     * Every link lookup in this class goes through here, so they all see the sanitized list, not
     * the raw field.
     */
    public List<HypermediaLink> getLinks() {
        return SanitizationUtils.sanitizeList(links);
    }

    /**
     * Returns the paymentAccountDetails link if present, otherwise the mppinformation link,
     * otherwise absent, so when both exist the first one wins.
     */
    public Optional<HypermediaLink> getPaymentDetailsIfAny() {
        Optional<HypermediaLink> paymentDetails = Optional.absent();
        if (HypermediaLink.findWithRelType(getLinks(), RelType.paymentAccountDetails).isPresent()) {
            paymentDetails = HypermediaLink.findWithRelType(getLinks(), RelType.paymentAccountDetails);
        } else if (HypermediaLink.findWithRelType(getLinks(), RelType.mppinformation).isPresent()) {
            paymentDetails = HypermediaLink.findWithRelType(getLinks(), RelType.mppinformation);
        }
        return paymentDetails;
    }

    /**
     * Same first-then-fallback pattern: setupPaymentAccount is preferred over mppdetails.
     */
    public Optional<HypermediaLink> getPaymentSetupIfAny() {
        Optional<HypermediaLink> paymentAccountSetup = Optional.absent();
        if (HypermediaLink.findWithRelType(getLinks(), RelType.setupPaymentAccount).isPresent()) {
            paymentAccountSetup = HypermediaLink.findWithRelType(getLinks(), RelType.setupPaymentAccount);
        } else if (HypermediaLink.findWithRelType(getLinks(), RelType.mppdetails).isPresent()) {
            paymentAccountSetup = HypermediaLink.findWithRelType(getLinks(), RelType.mppdetails);
        }
        return paymentAccountSetup;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor, which rebuilds the list with PaymentAccounts.CREATOR.
        dest.writeTypedList(this.paymentAccounts);
    }
}
