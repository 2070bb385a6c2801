/*
 * Fetches the user's payment accounts from a URL held in SkyPreferences and stores the results
 * back in preferences. getPaymentAccountRequest starts the request, and a successful response
 * flows through the populate methods: wallet balance label, the complete-setup link, then the card
 * setup and details links. Only after those writes is the side-menu listener told of success.
 * Failures, including an empty stored URL, are only logged.
 */
package com.welravel.skystore.core.controller;

import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.core.controller.error.AuthenticationErrorHandler;
import com.welravel.skystore.core.module.model.AuthenticationErrorHandlerModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.core.util.ConverterUtils;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.user.details.PaymentAccounts;
import com.welravel.skystore.models.user.details.PaymentAccountsDto;
import com.welravel.skystore.services.platform.user.details.GetPaymentAccounts;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;

import lua.StringLookup;

public class ProcessPaymentAccount {

    /**
     * Used both to read the request URL and to store every value taken from the response.
     */
    private SkyPreferences skyPreferences;
    public static final String TAG = null;

    /**
     * May be null; the success path then logs a non-fatal NullPointerException instead of
     * notifying. Failures never reach this listener.
     */
    private OnPaymentAccountSideMenuListener onPaymentAccountSideMenuListener;

    // The TAG value is filled in at class load time.
    static {
        StringLookup.init(ProcessPaymentAccount.class, 673);
    }

    public ProcessPaymentAccount(SkyPreferences skyPreferences, OnPaymentAccountSideMenuListener onPaymentAccountSideMenuListener) {
        this.skyPreferences = skyPreferences;
        this.onPaymentAccountSideMenuListener = onPaymentAccountSideMenuListener;
    }

    /**
     * Shared failure path for a missing URL, non-authentication errors and errors left after
     * authentication handling; nothing else is told.
     */
    private void callbackErrorPaymentAccount() {
        Log.e(TAG, StringLookup.get(1678));
    }

    private void callbackSuccessPaymentAccount(PaymentAccountsDto paymentAccountsDto) {
        Log.i(TAG, "paymentInfoListener.onResponse");
        // The preferences are written before the listener call below, so the listener sees the new
        // values when it reads them.
        populateDigitalWalletBalance(paymentAccountsDto);
        populateCompletePaymentAccountSetupIfAny(paymentAccountsDto);
        populateCreditCardLinks(paymentAccountsDto);

        if (onPaymentAccountSideMenuListener != null) {
            onPaymentAccountSideMenuListener.onPaymentAccountProcessedWithSuccess();
        } else {
            FirebaseEventLogger.logNonFatal(new NullPointerException("onPaymentAccountSideMenuListener is null!"));
        }
    }

    private void populateCompletePaymentAccountSetupIfAny(PaymentAccountsDto paymentAccountsDto) {
        Optional<HypermediaLink> completePaymentAccountSetupLink = paymentAccountsDto.getContent().getCompletePaymentAccountSetupIfAny();
        // An absent link stores null, replacing any earlier value; the card links below instead
        // keep old values when absent.
        String completePaymentAccountSetupValue = completePaymentAccountSetupLink.isPresent() ? completePaymentAccountSetupLink.get().getHRef() : null;
        skyPreferences.addOrUpdateString("completePaymentAccountSetup", completePaymentAccountSetupValue);
    }

    private void populateCreditCardLinks(PaymentAccountsDto paymentAccountsDto) {
        Optional<HypermediaLink> paymentSetupLink = paymentAccountsDto.getContent().getPaymentSetupIfAny();
        Optional<HypermediaLink> paymentDetailsLink = paymentAccountsDto.getContent().getPaymentDetailsIfAny();
        // Each link is written only when present, so a missing link leaves the previously stored
        // endpoint unchanged.
        if (paymentSetupLink.isPresent()) {
            String paymentSetupLinkHref = paymentSetupLink.get().getHRef();
            skyPreferences.addOrUpdateString("endpointmpp", paymentSetupLinkHref);
        }
        if (paymentDetailsLink.isPresent()) {
            String paymentDetailsLinkHref = paymentDetailsLink.get().getHRef();
            skyPreferences.addOrUpdateString("endpointmppinfo", paymentDetailsLinkHref);
        }
    }

    private void populateDigitalWalletBalance(PaymentAccountsDto paymentAccountsDto) {
        PaymentAccounts digitalWalletAccount = getDigitalWalletAccountModel(paymentAccountsDto);

        if (digitalWalletAccount != null) {

            String numberVouchersAvailable = "";
            BigDecimal bigDecimal = null;

            // An empty balance leaves the amount as "". A non-numeric balance makes the BigDecimal
            // constructor throw NumberFormatException, which ends the success callback before the
            // listener is notified.
            if (!digitalWalletAccount.getBalance().isEmpty()) {
                bigDecimal = new BigDecimal(digitalWalletAccount.getBalance());
            }
            if (bigDecimal != null) {
                // CEILING rounds toward positive infinity at two decimals: "12.341" becomes
                // "12.35", "-1.005" becomes "-1.00", "5" becomes "5.00".
                bigDecimal = bigDecimal.setScale(2, RoundingMode.CEILING);
                numberVouchersAvailable = String.valueOf(bigDecimal);
            }

            // With a currency symbol the label is built from the symbol and the amount, which may
            // be ""; without one, the variant that takes the preferences is used.
            if (!digitalWalletAccount.getCurrencySymbol().isEmpty()) {
                ConverterUtils.addVouchersLabelWithParameters(digitalWalletAccount.getCurrencySymbol(), numberVouchersAvailable);

            } else {
                ConverterUtils.addVouchersLabelWithoutParameters(skyPreferences);
            }
        } else {
            // With no wallet account, the value under this looked-up key is cleared to "".
            skyPreferences.addOrUpdateString(StringLookup.get(1719), "");
        }
    }

    private PaymentAccounts getDigitalWalletAccountModel(PaymentAccountsDto paymentAccountsDto) {
        return paymentAccountsDto.getContent().getDigitalWalletPaymentAccountIfAny().orNull();
    }

    private PaymentAccounts getCreditCardAccountModel(PaymentAccountsDto paymentAccountsDto) {
        return paymentAccountsDto.getContent().getCreditCardPaymentAccountIfAny().orNull();
    }

    public void getPaymentAccountRequest() {
        Log.i(TAG, "paymentAccount requested");
        // The URL must already be stored under "paymentaccount"; a missing entry falls back to ""
        // and ends in the error path without a request.
        String paymentAccountUrl = skyPreferences.getString("paymentaccount", "");
        if (paymentAccountUrl.isEmpty()) {
            callbackErrorPaymentAccount();
            return;
        }

        GetPaymentAccounts getPaymentAccountCall = new GetPaymentAccounts(paymentAccountUrl, RequestQueueModule.requestQueue(),
                GetPaymentAccounts.getGetPaymentAccountsRequestFactory(
                        ObjectMapperModule.objectMapper(),
                        HeaderProviderModule.authenticatedHeaderProvider(),
                        CacheStrategyModule.noCacheStrategy()));

        // An unauthorized error passes the same call object and success callback to the
        // authentication handler, so a success there runs the same populate steps. The handler's
        // error response is dropped, and it maps to the shared failure log.
        getPaymentAccountCall.execute(this::callbackSuccessPaymentAccount, e -> {
            if (AuthenticationErrorHandler.isUnauthorizedError(e)) {
                AuthenticationErrorHandlerModule.authenticationErrorHandler().handleAuthenticationError(getPaymentAccountCall, this::callbackSuccessPaymentAccount, errorResponse -> this.callbackErrorPaymentAccount());
            } else {
                this.callbackErrorPaymentAccount();
            }
        });
    }
}
