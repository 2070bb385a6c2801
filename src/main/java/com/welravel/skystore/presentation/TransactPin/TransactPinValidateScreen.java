/*
 * Shows a screen where the user enters a transaction PIN, which is sent with a validation URL
 * through the CTA dispatcher when OK is tapped. The screen keeps the offer, payment option,
 * addresses and marketing choice it was opened with. It uses them to pick the summary text and the
 * OK label, and writes them back out on save. After validation, the outcome arrives through
 * onInvalidPin, invalidPinAttempts, setPinFailedError or reset; each of these clears the entry and
 * hides the spinner. Views are looked up in initializeViews on every onShow, so the methods that
 * touch views work only after the screen has been shown.
 */
package com.welravel.skystore.presentation.TransactPin;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.util.OfferUtils;
import com.welravel.skystore.core.view.widget.SkyPinEntryView;
import com.welravel.skystore.models.catalog.Availability;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.details.DeliveryAddressInfo;
import com.welravel.skystore.models.user.details.PaymentMode;
import com.welravel.skystore.models.user.details.UserAddressesContent;
import com.welravel.skystore.models.user.payment.PaymentOption;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.support.arrow.checks.Preconditions;

import lua.StringLookup;

public class TransactPinValidateScreen extends TransactPinScreenBase implements SkyPinEntryView.OnPinEntryListener {
    public static final ScreenController.Creator<TransactPinValidateScreen> CREATOR;

    private static final String PARAM_VALIDATE_PIN_URL = null;
    private static final String PARAM_USER_ADDRESSES = null;
    private static final String PARAM_DELIVERY_ADDRESSES = null;
    private static final String PARAM_MARKETING_PENDING_ACTION = null;
    private static final String PARAM_MARKETING_IS_CHECK = null;
    private static final String PARAM_PAYMENT_OPTION = null;
    private static final String PARAM_SELECTED_OFFER = null;
    private static final String STATE_CURRENT_PIN = null;
    private static final String STATE_ERROR_MESSAGE_VISIBLE = null;

    static {
        StringLookup.initialize(TransactPinValidateScreen.class, 250);
        // The Bundle constructor reads the same keys that saveScreenState writes, so saved state
        // round-trips through it.
        CREATOR = TransactPinValidateScreen::new;
    }

    private final String validatePinUrl;
    private final UserAddressesContent userAddresses;
    private final DeliveryAddressInfo deliveryAddress;
    private final String marketingPendingActionLink;
    private final PaymentOption paymentOption;
    private final OfferModel offerModel;
    private final boolean isMarketingChecked;

    /**
     * Bound in initializeViews and null until the screen is first shown, which is why getPin
     * checks pinEntry.
     */
    private SkyPinEntryView pinEntry;
    private TextView txtPinHeader;
    private View progressBar;
    private TextView txtError;
    private TextView txtForgot;
    private TextView btnOk;

    private boolean isTextErrorVisible = false;
    /**
     * Error text carried over from a saved state; initializeViews shows it once and then resets it
     * to the empty string.
     */
    private String errorText = "";
    /**
     * PIN typed before a state save; initializeViews puts it back into the entry view.
     */
    private String currentPin = "";

    public TransactPinValidateScreen(String validatePinUrl, PaymentOption paymentOption, UserAddressesContent userAddresses, DeliveryAddressInfo deliveryAddresses, String marketingPendingActionLink, OfferModel offerModel, boolean isMarketingChecked) {
        // The addresses and the marketing link are not checked and may be null.
        Preconditions.checkNotNull(validatePinUrl);
        Preconditions.checkNotNull(paymentOption);
        Preconditions.checkNotNull(offerModel);
        Preconditions.checkNotNull(isMarketingChecked);

        this.validatePinUrl = validatePinUrl;
        this.paymentOption = paymentOption;
        this.userAddresses = userAddresses;
        this.deliveryAddress = deliveryAddresses;
        this.marketingPendingActionLink = marketingPendingActionLink;
        this.offerModel = offerModel;
        this.isMarketingChecked = isMarketingChecked;
    }

    /**
     * Restores a screen from the Bundle written by saveScreenState, so the keys must match those
     * used there; the saved PIN and visible error are put back on the next onShow.
     */
    private TransactPinValidateScreen(Bundle parcel) {
        this.offerModel = parcel.getParcelable("selectedOfferLabelsParameter");
        this.marketingPendingActionLink = parcel.getString("marketingPendingAction");
        this.deliveryAddress = parcel.getParcelable("deliveryAddresses");
        this.userAddresses = parcel.getParcelable("userAddresses");
        this.paymentOption = parcel.getParcelable("paymentOption");
        this.isMarketingChecked = parcel.getBoolean("marketingIsCheck");
        this.validatePinUrl = parcel.getString("validatePinUrl");
        this.currentPin = parcel.getString("saved_pin");
        this.errorText = parcel.getString("error_message_visible");
    }

    /**
     * For any payment mode other than SkyDEPayment, a paid Regular offer gets the don't-forget
     * text and a PreOrder offer gets the pre-order terms. Every other case, such as a free Regular
     * offer or any SkyDEPayment, yields null, and initializeViews then hides the summary view.
     */
    private String getPinSummary(OfferModel offerModel, PaymentOption paymentOption, PageController pageController) {
        if (paymentOption.getPaymentMode() != PaymentMode.SkyDEPayment) {
            if (offerModel.getAvailability().equals(Availability.Regular) && !offerModel.isFree()) {
                return pageController.getString(R.string.transactPinDontForget);
            } else if (offerModel.getAvailability().equals(Availability.PreOrder)) {
                return pageController.getString(R.string.transactPinPreOrderTerms);
            }
        }

        return null;
    }

    @Override
    protected int getScreenLayoutId() {
        return R.layout.transact_pin_validate;
    }

    /**
     * Returns null before initializeViews has bound the entry view.
     */
    public String getPin() {
        return pinEntry != null
                ? pinEntry.getPin()
                : null;
    }

    @Override
    public void onShow(final PageController pageController) {
        super.onShow(pageController);

        // The offer labels supply the OK button text; a null transact CTA hides the button
        // altogether.
        initializeViews(OfferUtils.getOfferLabels(offerModel, MainAppModule.mainApp().getResources()), getPinSummary(offerModel, paymentOption, pageController), pageController);
    }

    @Override
    public void saveScreenState(final Bundle outState) {
        outState.putString("validatePinUrl", validatePinUrl);
        outState.putBoolean("marketingIsCheck", isMarketingChecked);
        outState.putParcelable("paymentOption", paymentOption);
        outState.putParcelable("userAddresses", userAddresses);
        outState.putParcelable("deliveryAddresses", deliveryAddress);
        outState.putString("marketingPendingAction", marketingPendingActionLink);
        outState.putParcelable("selectedOfferLabelsParameter", offerModel);
        outState.putString("saved_pin", getPin());
        // The error text is saved only while it is visible. On restore, any non-empty text is
        // shown again.
        outState.putString("error_message_visible", txtError.getVisibility() == View.VISIBLE ? txtError.getText().toString() : "");
    }

    @Override
    public void onTextChanged() {
        // Any edit to the PIN hides an error shown earlier.
        txtError.setVisibility(View.GONE);
    }

    /**
     * Shows whatever text txtError already holds, unlike the two methods below, which set their
     * own message.
     */
    public void onInvalidPin() {
        txtError.setVisibility(View.VISIBLE);
        pinEntry.reset();
        hideProgress();
    }

    /**
     * The remaining count is formatted into the transactPinAvailableAttempts string; for example,
     * 2 is filled into that format, and the entry is cleared so the user starts again.
     */
    public void invalidPinAttempts(final PageController pageController, final Integer remainingPinAttempts) {
        txtError.setText(pageController.getString(R.string.transactPinAvailableAttempts, remainingPinAttempts));
        txtError.setVisibility(View.VISIBLE);
        pinEntry.reset();
        setPin("");
        hideProgress();
    }

    @Override
    public void onPinEntryCancelled() {
        // Cancelling in the entry view goes back, the same as tapping the close icon.
        ctaDispatcher.fireNavigationBack();
    }

    /**
     * Looks up each view in the current layout and wires its listeners on every onShow, so the
     * fields never point at an old layout. It ends by putting back the saved PIN and error text.
     */
    public void initializeViews(final OfferUtils.OfferLabels offerLabels, final String pinSummary, final PageController pageController) {
        final ImageView imgClose = (ImageView) pageController.findViewById(R.id.img_action_cancel);
        // The close icon may be absent from the layout, so it is null-checked; the other views are
        // assumed to be present.
        if (imgClose != null) {
            imgClose.setOnClickListener(v -> ctaDispatcher.fireNavigationBack());
        }

        progressBar = pageController.findViewById(R.id.prg_pin);
        pinEntry = (SkyPinEntryView) pageController.findViewById(R.id.view_pin_entry);
        pinEntry.setOnPinEntryListener(this);
        btnOk = (TextView) pageController.findViewById(R.id.btn_ok);
        if (offerLabels.getTransactCTA() == null) {
            btnOk.setVisibility(View.GONE);
        } else {
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setText(offerLabels.getTransactCTA());
            btnOk.setOnClickListener(v -> {
                // An empty PIN shows the invalid-PIN message instead of calling the dispatcher.
                if(TextUtils.isEmpty(getPin())) {
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setText(MainAppModule.mainApp().getString(R.string.incorrectPinEnterAValidPin));
                } else {
                    // Showing the spinner also hides any error; the entry's back button is
                    // disabled before the PIN and URL are sent.
                    showProgress();
                    setBackButtonEnabled(false);
                    ctaDispatcher.fireValidatePin(getPin(), validatePinUrl);
                }
            });
        }
        txtPinHeader = (TextView) pageController.findViewById(R.id.txt_title);
        TextView txtPinSummary = (TextView) pageController.findViewById(R.id.pin_summary);
        txtError = (TextView) pageController.findViewById(R.id.txt_error);
        txtForgot = (TextView) pageController.findViewById(R.id.txt_forgot_pin);

        txtPinHeader.setText(pageController.getString(R.string.transactTitlePin));

        if (pinSummary == null) {
            txtPinSummary.setVisibility(View.GONE);
        } else {
            txtPinSummary.setVisibility(View.VISIBLE);
            txtPinSummary.setText(pinSummary);
        }

        // The forgot-PIN text starts clickable and fires the forgotten-PIN action.
        txtForgot.setVisibility(View.VISIBLE);
        txtForgot.setOnClickListener(v -> ctaDispatcher.fireForgottenPin());

        // When the forgot-PIN text contains the looked-up value, the view-level listener is
        // removed, leaving taps to the movement method set below.
        if (pageController.getString(R.string.transactForgotPin) != null && pageController.getString(R.string.transactForgotPin).contains(StringLookup.lookup(1893))) {
            txtForgot.setOnClickListener(null);
        }

        // LinkMovementMethod lets links inside the HTML text set on the next line respond to taps.
        txtForgot.setMovementMethod(LinkMovementMethod.getInstance());
        txtForgot.setText(Html.fromHtml(pageController.getString(R.string.transactForgotPin)));
        // The entry is cleared before currentPin is set, so a re-show starts from the saved PIN,
        // or from an empty entry if none was saved.
        pinEntry.reset();
        if (isTextErrorVisible) {
            txtError.setText(errorText);
            txtError.setVisibility(View.VISIBLE);
        }
        setPin(currentPin);

        // A restored error is shown once and then cleared, so a later onShow does not show it
        // again.
        if (!errorText.isEmpty()) {
            txtError.setText(errorText);
            txtError.setVisibility(View.VISIBLE);
            errorText = "";
        }
    }

    /**
     * Shows the fixed invalid-PIN message, clears the typed PIN and hides the spinner.
     */
    public void setPinFailedError() {
        txtError.setVisibility(View.VISIBLE);
        txtError.setText(MainAppModule.mainApp().getString(R.string.incorrectPinEnterAValidPin));
        pinEntry.reset();
        setPin("");
        hideProgress();
    }

    /**
     * Puts a new title on the header and clears the entry; OK is disabled only if it is on screen,
     * since isShown is false when the CTA label hid it.
     */
    public void reset(final String pinTitle) {
        txtPinHeader.setText(pinTitle);
        pinEntry.reset();
        if (btnOk.isShown()) {
            btnOk.setEnabled(false);
        }
        hideProgress();
        pinEntry.invalidate();
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        txtError.setVisibility(View.GONE);
    }

    public void hideProgress() {
        // INVISIBLE keeps the spinner's space in the layout, so the views around it do not shift.
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void setBackButtonEnabled(boolean isEnabled) {
        pinEntry.setBackButtonEnabled(isEnabled);
    }

    public void setPin(final String pin) {
        pinEntry.setPin(pin);
    }

    /**
     * Entry callbacks do nothing; the PIN is read through getPin when OK is tapped.
     */
    @Override
    public void onPinEntered(String pin) {

    }

    @Override
    public void onUpdatePin(String pin) {

    }

}
