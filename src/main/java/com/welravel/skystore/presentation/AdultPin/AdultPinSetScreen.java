/*
 * Runs PIN entry for setting or changing the adult PIN, guided by the PinChangeState in the
 * ParentalPinStateVO. Entered PINs arrive in onPinEntered and pass through the oldPin and newPin
 * fields. Update first sends the current PIN for validation; after the controller calls
 * onOldPinValidated, the new PIN is entered twice. New takes the new PIN twice, and Confirm sends
 * one entry as both the old and new PIN. Requests go out through the CTA dispatcher, and the
 * controller answers through showPinFailure, onOldPinValidated, hideProgress and
 * setBackButtonEnabled. Views exist only after onShow, so the public view methods must not be
 * called before then.
 */
package com.welravel.skystore.presentation.AdultPin;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.ParentalPinStateVO;
import com.welravel.skystore.core.model.vo.client.enumeration.PinChangeState;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.view.widget.SkyPinEntryView;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.support.arrow.checks.Preconditions;
import com.welravel.skystore.support.arrow.strings.Strings;

import lua.StringLookup;

public class AdultPinSetScreen extends AdultPinScreenBase implements SkyPinEntryView.OnPinEntryListener {

    /**
     * Recreates the screen from saved state through the private bundle constructor.
     */
    public static final ScreenController.Creator<AdultPinSetScreen> CREATOR;
    private static final String PARAM_ADULT_PIN_VO = null;
    private static final String STATE_CURRENT_TITLE = null;
    private static final String STATE_CURRENT_PIN = null;
    private static final String STATE_ERROR_MESSAGE_VISIBLE = null;

    private ParentalPinStateVO parentalPinStateVO;

    private SkyPinEntryView pinEntry;
    private TextView txtError;
    private TextView txtForgot;
    private TextView txtPinHeader;
    private View progressBar;
    /**
     * oldPin is the current PIN sent for validation or used as the one being replaced. newPin is
     * the first entry waiting for confirmation. Null means that step has not happened, and
     * showPinFailure clears both fields.
     */
    private String oldPin;
    private String newPin;
    /**
     * Partial PIN from saved state, put back into the entry view when the views are rebuilt.
     */
    private String savedPin;
    /**
     * A View visibility constant. It is replaced from the bundle on restore and applied to the
     * error text in initializeViews.
     */
    private int errorVisibility = View.GONE;

    static {
        StringLookup.initClass(AdultPinSetScreen.class, 224);
        CREATOR = AdultPinSetScreen::new;
    }

    /**
     * Restores the state object, the partial PIN and the error visibility. oldPin and newPin are
     * not saved, so a restored Update flow starts again at the current PIN.
     */
    private AdultPinSetScreen(final Bundle bundle) {
        this.parentalPinStateVO = bundle.getParcelable(StringLookup.get(829));
        this.savedPin = bundle.getString("saved_pin");
        this.errorVisibility = bundle.getInt("error_message_visible");
    }

    public AdultPinSetScreen(final ParentalPinStateVO parentalPinStateVO) {
        // Fails at once on a null state, since every step of the flow reads getState().
        Preconditions.checkNotNull(parentalPinStateVO);

        this.parentalPinStateVO = parentalPinStateVO;
    }

    /**
     * The first call stores the PIN and asks for it again under the confirm title; the second call
     * compares. For example, 1234 then 1234 fires set-new-pin, with oldPin still null in the New
     * flow. 1234 then 4321 goes to showPinFailure instead.
     */
    private void evaluatePin(String pin) {

        if (newPin == null) {
            newPin = pin;
            reset(MainAppModule.mainApp().getString(R.string.confirmNewPin));
        } else {
            if (newPin.equals(pin)) {
                showProgress();
                ctaDispatcher.fireSetNewPin(oldPin, newPin, parentalPinStateVO);
            } else {
                showPinFailure();
            }

            newPin = null;
        }
    }

    /**
     * Also sets the forgot link as a side effect: shown for Update and Confirm, hidden for New.
     * Any other state returns null and leaves the link as it was. txtForgot must already exist, so
     * this runs only after the views are found.
     */
    private String getTitle() {
        String title = null;

        switch (parentalPinStateVO.getState()) {
            case Update:
            case Confirm:
                txtForgot.setVisibility(View.VISIBLE);
                title = MainAppModule.mainApp().getString(R.string.enterCurrentPin);
                break;
            case New:
                txtForgot.setVisibility(View.GONE);
                title = MainAppModule.mainApp().getString(R.string.enterNewPin);
                break;
            default:
                break;
        }

        return title;
    }

    private void validateOldPin(String pin) {
        showProgress();
        ctaDispatcher.fireValidatePin(pin);
    }

    public String getPin() {
        return pinEntry != null ? pinEntry.getPin() : null;
    }

    @Override
    protected int getScreenLayoutId() {
        return R.layout.adult_pin_set;
    }

    public void hideForgotPin() {
        txtForgot.setVisibility(View.GONE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The cancel button is optional in the layout, but the other views are used without null
     * checks. After the entry is reset, it is refilled from savedPin, and the error visibility and
     * title are restored.
     */
    public void initializeViews(PageController pageController) {
        final ImageView cancelButton = pageController.findViewById(R.id.img_action_cancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(clickedView -> ctaDispatcher.fireNavigationBack());
        }

        progressBar = pageController.findViewById(R.id.prg_pin);
        pinEntry = pageController.findViewById(R.id.view_pin_entry);
        pinEntry.setOnPinEntryListener(this);

        txtPinHeader = pageController.findViewById(R.id.txt_title);
        txtError = pageController.findViewById(R.id.txt_error);
        txtForgot = pageController.findViewById(R.id.txt_forgot_pin);
        // showProgress also hides the error text before the forgotten-PIN event is fired.
        txtForgot.setOnClickListener(clickedView -> {
            showProgress();
            ctaDispatcher.fireForgottenPin();
        });

        pinEntry.reset();
        setPin(savedPin);
        txtError.setVisibility(errorVisibility);
        txtPinHeader.setText(getTitle());
    }

    /**
     * Runs last in showPinFailure, after reset, so the error text stays visible over the cleared
     * entry.
     */
    public void onInvalidPin() {
        txtError.setVisibility(View.VISIBLE);
        pinEntry.reset();
        hideProgress();
    }

    /**
     * oldPin keeps the validated value, so evaluatePin later sends it together with the new PIN.
     */
    public void onOldPinValidated() {
        reset(MainAppModule.mainApp().getString(R.string.enterNewPin));
        hideForgotPin();
    }

    @Override
    public void onPinEntered(String pin) {
        // The entry view reports its boxes as they are, so an empty (reset) entry is no PIN.
        if (Strings.isNullOrEmpty(pin)) {
            return;
        }

        // The first Update entry is the current PIN and is validated before any new PIN is taken.
        // Later entries go to the two-step comparison, because oldPin stays set until a failure
        // clears it.
        if (parentalPinStateVO.getState() == PinChangeState.Update) {
            if (oldPin == null) {
                oldPin = pin;
                validateOldPin(oldPin);
            } else {
                evaluatePin(pin);
            }
        } else if (parentalPinStateVO.getState() == PinChangeState.New) {
            evaluatePin(pin);
        } else if (parentalPinStateVO.getState() == PinChangeState.Confirm) {
            showProgress();

            // Confirm sends the single entered PIN as both the old and the new value.
            oldPin = pin;
            newPin = pin;
            ctaDispatcher.fireSetNewPin(oldPin, newPin, parentalPinStateVO);
        }
    }

    @Override
    public void onPinEntryCancelled() {
        ctaDispatcher.fireNavigationBack();
    }

    @Override
    public void onShow(PageController pageController) {
        super.onShow(pageController);

        initializeViews(pageController);
        getTitle();
    }

    @Override
    public void onTextChanged() {
        txtError.setVisibility(View.GONE);
    }

    @Override
    public void onUpdatePin(String pin) {

    }

    /**
     * invalidate asks the entry view to redraw after its reset.
     */
    public void reset(String titleText) {
        txtPinHeader.setText(titleText);
        pinEntry.reset();
        hideProgress();

        pinEntry.invalidate();
    }

    @Override
    public void saveScreenState(Bundle state) {
        // The "title" entry is never read back; getTitle recomputes the heading from the state.
        state.putParcelable(StringLookup.get(829), parentalPinStateVO);
        state.putString("saved_pin", getPin());
        state.putInt("error_message_visible", txtError.getVisibility());
        state.putString("title", txtPinHeader.getText().toString());
    }

    public void setBackButtonEnabled(boolean enabled) {
        pinEntry.setBackButtonEnabled(enabled);
    }

    public void setPin(String current) {
        pinEntry.setPin(current);
    }

    public void showForgotPin() {
        txtForgot.setVisibility(View.VISIBLE);
    }

    public void showPinFailure() {
        // Clears both stored PINs so the flow restarts at its first entry. For Update that means
        // validating the current PIN again, with the forgot link shown and an incorrect-PIN
        // analytics message recorded.
        oldPin = null;
        newPin = null;

        switch (parentalPinStateVO.getState()) {
            case Update:
                reset(MainAppModule.mainApp().getString(R.string.enterCurrentPin));
                showForgotPin();
                AnalyticsForErrorMessage.INCORRECT_PIN_ENTER_A_VALID_PIN.setAnalyticsMessageForErrors();
                break;
            case Confirm:
                reset(MainAppModule.mainApp().getString(R.string.enterCurrentPin));
                break;
            case New:
                reset(MainAppModule.mainApp().getString(R.string.enterNewPin));
                break;
            default:
                break;
        }

        onInvalidPin();
    }

    public void showProgress() {
        // Hides the error text as well, so the spinner never appears next to an old error.
        progressBar.setVisibility(View.VISIBLE);
        txtError.setVisibility(View.GONE);
    }
}
