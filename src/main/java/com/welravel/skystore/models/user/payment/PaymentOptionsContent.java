/*
 * Holds the price, the list of payment options, the server's preferred payment mode and navigation
 * links for a purchase, and carries them as a Parcelable. getPreferred picks the option to
 * preselect: first the option matching the preferred mode, dropped if it is a digital wallet whose
 * balance does not exceed a looked-up minimum, then a fallback taken from the list. Links are
 * found by relation type, either through RelType constants, which return an Optional, or through
 * plain relation names, which return the link itself. The preferred mode is parcelled as its enum
 * name.
 */
package com.welravel.skystore.models.user.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.user.details.PaymentMode;
import com.welravel.skystore.support.arrow.functions.Predicate;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.util.CollectionUtils;
import com.welravel.skystore.support.util.CurrencyUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.util.List;

import lua.StringLookup;

public class PaymentOptionsContent implements Parcelable {

    /**
     * Shared instance built with the no-argument constructor, so all its fields are null and
     * getPreferred on it returns null.
     */
    public static PaymentOptionsContent EMPTY = new PaymentOptionsContent();

    public static final Creator<PaymentOptionsContent> CREATOR = new Creator<PaymentOptionsContent>() {
        @Override
        public PaymentOptionsContent createFromParcel(Parcel in) {
            return new PaymentOptionsContent(in);
        }

        @Override
        public PaymentOptionsContent[] newArray(int size) {
            return new PaymentOptionsContent[size];
        }
    };

    private PaymentMode preferredPaymentMode;

    private Price price;

    private List<PaymentOption> paymentOptions;
    private List<HypermediaLink> links;

    private PaymentOptionsContent() {
    }

    protected PaymentOptionsContent(Parcel in) {
        String paymentModeName = in.readString();
        // A null name, written when the mode was null, comes back as PaymentMode.Unknown rather
        // than null; a name that matches no constant makes valueOf throw IllegalArgumentException.
        this.preferredPaymentMode = paymentModeName != null ? PaymentMode.valueOf(paymentModeName) : PaymentMode.Unknown;
        price = in.readParcelable(Price.CREATOR.getClass().getClassLoader());
        paymentOptions = in.createTypedArrayList(PaymentOption.CREATOR);
        links = in.createTypedArrayList(HypermediaLink.CREATOR);
    }

    /**
     * Linear scan that returns the first option the predicate accepts, or null when the list is
     * null or empty or nothing matches.
     */
    private PaymentOption tryFind(Predicate<PaymentOption> selection)
    {
        PaymentOption result = null;

        if (paymentOptions != null) {
            for (PaymentOption paymentOption : paymentOptions) {
                if (selection.apply(paymentOption)) {
                    result = paymentOption;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<HypermediaLink> getLinks() {
        return links;
    }

    public List<PaymentOption> getPaymentOptions() {
        return paymentOptions;
    }

    public List<PaymentOption> getPaymentOptionsForPaymentMode(PaymentMode paymentMode) {
        // The predicate compares modes by identity, so passing null selects the options whose mode
        // is null.
        return CollectionUtils.filter(paymentOptions, paymentOption -> paymentOption.getPaymentMode() == paymentMode);
    }

    @JsonIgnore
    public PaymentOption getPreferred() {
        PaymentOption result;
        PaymentOption rejected = null;

        // Null entries are skipped; if the preferred mode is null, only an option whose mode is
        // also null matches.
        result = tryFind(x -> x != null && x.getPaymentMode() == getPreferredPaymentMode());

        if (result != null) {
            // Parsed on each call from a looked-up string, so the threshold comes from lookup data
            // rather than from a constant here.
            BigDecimal minimumBalance = CurrencyUtils.currencyFromString(StringLookup.lookup(2121));

            // A digital wallet is only preferred while its balance exceeds the minimum
            if ((result.isDigitalWallet() && !(result.isDigitalWallet() && result.getBalance() > minimumBalance.doubleValue()))) {
                // Reached only for a digital wallet whose balance is at or below the minimum, for
                // example a minimum of 5 and a balance of 5; options of other modes are kept. The
                // wallet is remembered so that the fallback can skip it.
                rejected = result;
                result = null;
            }
        }

        // The fallback takes index 0 without checking its mode or balance, or, when that is the
        // wallet that was just rejected, the first other option.
        if (result == null && paymentOptions != null && paymentOptions.size() > 0) {
            // Example: options [wallet W, card C] with W rejected give C, and [C, W] also give C;
            // if W is the only option, tryFind finds nothing and the result is null.
            result = paymentOptions.get(0) != rejected ? paymentOptions.get(0) : tryFind(x -> x != paymentOptions.get(0));
        }

        return result;
    }

    public PaymentMode getPreferredPaymentMode() {
        return preferredPaymentMode;
    }

    public Price getPrice() {
        return price;
    }

    public Optional<HypermediaLink> tryGetAddressListNavigationLink() {
        return HypermediaLink.findWithRelType(links, RelType.AddressList);
    }

    /**
     * Looks up by a plain relation name and returns the link itself rather than an Optional, as
     * tryGetPendingActionsLink does.
     */
    public HypermediaLink tryGetDeviceStatusLink() {
        return HypermediaLink.findWithRelType(links, "deviceStatus");
    }

    public Optional<HypermediaLink> tryGetPaymentAccountsLink() {
        return HypermediaLink.findWithRelType(links, RelType.PaymentAccounts);
    }

    public HypermediaLink tryGetPendingActionsLink() {
        return HypermediaLink.findWithRelType(links, "pendingActions");
    }

    public Optional<HypermediaLink> tryGetPromoCodeNavigationLink() {
        return HypermediaLink.findWithRelType(links, RelType.paymentOptionsWithPromocode);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A null mode is written as a null string, which the parcel constructor turns into
        // PaymentMode.Unknown.
        out.writeString(preferredPaymentMode == null ? null : preferredPaymentMode.name());
        out.writeParcelable(price, flags);
        out.writeTypedList(paymentOptions);
        out.writeTypedList(links);
    }
}
