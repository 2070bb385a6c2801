/*
 * Collects pin entries for setting or changing the transaction pin, moving through prompts
 * according to the PinChangeState in the state object. In Update state the first entry is kept as
 * the old pin and sent for validation. Once the page controller reports success and resets the
 * prompt, the next two entries are compared as new pin and confirmation before the set request is
 * fired. New state starts directly at that two-entry comparison, and Confirm state sends a single
 * entry as both old and new pin. Entries reach the page controller only through the CTA
 * dispatcher.
 */
package com.welravel.skystore.presentation.TransactPin;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.model.vo.client.TransactPinStateVO;
import com.welravel.skystore.core.model.vo.client.enumeration.PinChangeState;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.view.widget.SkyPinEntryView;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.support.arrow.checks.Preconditions;

import lua.StringLookup;

public class TransactPinSetScreen extends TransactPinScreenBase implements SkyPinEntryView.OnPinEntryListener {

    private static final String PARAM_TRANSACT_PIN_VO = null;

    private static final String STATE_ERROR_MESSAGE_VISIBLE = null;
    private static final String STATE_CURRENT_PIN = null;

    public static final ScreenController.Creator<TransactPinSetScreen> CREATOR;

    // Fills in the string constants above at class load.
    static {
        StringLookup.init(TransactPinSetScreen.class, 1006);
        CREATOR = TransactPinSetScreen::new;
    }

    private SkyPinEntryView pinEntry;
    private TextView txtPinHeader;
    private TextView txtForgot;
    private TextView txtError;
    private View progressBar;

    /**
     * Starts hidden. A restored screen takes the saved visibility, which initializeViews applies
     * to the error text.
     */
    private int errorVisibility = View.GONE;
    /**
     * oldPin and newPin are not saved with the screen state, so a restored screen restarts the
     * entry sequence. Only the partly typed digits in savedPin come back.
     */
    private String oldPin;
    private String newPin;
    private final TransactPinStateVO transactPinVO;
    private final SkyUrlProvider skyUrlProvider;
    private String savedPin;

    public TransactPinSetScreen(SkyUrlProvider skyUrlProvider,
                                TransactPinStateVO transactPinVO) {

        // Both arguments are required. The bundle constructor instead takes the provider from the
        // module.
        Preconditions.checkNotNull(skyUrlProvider);
        Preconditions.checkNotNull(transactPinVO);

        this.skyUrlProvider = skyUrlProvider;
        this.transactPinVO = transactPinVO;
    }

    /**
     * Reads back the same keys saveScreenState writes. The views do not exist yet, so savedPin and
     * errorVisibility are held until initializeViews applies them.
     */
    private TransactPinSetScreen(Bundle bundle) {
        transactPinVO = bundle.getParcelable(StringLookup.get(710));
        skyUrlProvider = SkyUrlProviderModule.skyUrlProvider();
        savedPin = bundle.getString("saved_pin");
        errorVisibility = bundle.getInt("error_message_visible");
    }

    public void showProgress(){
        progressBar.setVisibility(View.VISIBLE);
        // Starting a request also hides any earlier error.
        txtError.setVisibility(View.GONE);
    }

    public void hideProgress(){
        // INVISIBLE keeps the bar's space in the layout, while the error text uses GONE.
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void showForgotPin(){
        txtForgot.setVisibility(View.VISIBLE);
    }

    public void hideForgotPin(){
        txtForgot.setVisibility(View.GONE);
    }

    @Override
    public void onShow(PageController controller) {
        super.onShow(controller);
        initializeViews(controller);
    }

    public void initializeViews(PageController controller) {

        ImageView imgAction = (ImageView) controller.findViewById(R.id.img_action_cancel);
        // The cancel image is optional in the layout, so it is wired only when found.
        if(imgAction != null) {
            imgAction.setOnClickListener(v -> ctaDispatcher.fireNavigationBack());
        }

        progressBar = controller.findViewById(R.id.prg_pin);
        pinEntry = (SkyPinEntryView) controller.findViewById(R.id.view_pin_entry);
        pinEntry.setOnPinEntryListener(this);
        txtPinHeader = (TextView) controller.findViewById(R.id.txt_title);
        txtError = (TextView) controller.findViewById(R.id.txt_error);
        txtForgot = (TextView) controller.findViewById(R.id.txt_forgot_pin);
        txtForgot.setOnClickListener(v -> ctaDispatcher.fireForgottenPin());

        // The entry is cleared before savedPin is restored. The title is set last because getTitle
        // also toggles the forgot link, which must already be looked up.
        pinEntry.reset();
        setPin(savedPin);

        txtError.setVisibility(errorVisibility);
        txtPinHeader.setText(getTitle());
    }

    public void onInvalidPin() {
        txtError.setVisibility(View.VISIBLE);
        pinEntry.reset();
        hideProgress();
    }

    @Override
    public void onPinEntered(String pin) {
        if(transactPinVO.getState() == PinChangeState.Update) {
            // A null oldPin marks the first entry of an Update. showPinFailure sets it back to
            // null, so a failure restarts from the current-pin prompt.
            if (oldPin == null) {
                oldPin = pin;

                validateOldPin(pin);
            } else {
                evaluatePin(pin);
            }
        } else if(transactPinVO.getState() == PinChangeState.New){
            evaluatePin(pin);
        } else if(transactPinVO.getState() == PinChangeState.Confirm){
            // In Confirm state, a single entry is sent as both the old and the new pin.
            showProgress();
            oldPin = pin;
            newPin = oldPin;
            ctaDispatcher.fireSetNewPin(skyUrlProvider.transactPinSetUrl(), oldPin, newPin, transactPinVO);
        }
    }

    private void evaluatePin(String pin) {
        txtError.setVisibility(View.GONE);
        // newPin holds the first of the two entries. For example, entering 1234 then 1234 fires
        // the set request, while 1234 then 1243 shows the error and returns to the new-pin prompt.
        // Either way newPin is cleared, so the next entry starts a fresh pair.
        if (newPin == null) {
            this.newPin = pin;
            hideForgotPin();
            reset(MainAppModule.mainApp().getString(R.string.confirmNewPin));
        } else {
            if (newPin.equals(pin)) {
                showProgress();
                ctaDispatcher.fireSetNewPin(skyUrlProvider.transactPinSetUrl(), oldPin, newPin, transactPinVO);
            } else {
                txtError.setVisibility(View.VISIBLE);
                reset(MainAppModule.mainApp().getString(R.string.enterNewPin));
            }
            newPin = null;
        }
    }

    @Override
    public void onTextChanged() {
        // Typing again hides an error left by a previous attempt.
        txtError.setVisibility(View.GONE);
    }

    @Override
    public void onUpdatePin(String pin) {

    }

    @Override
    public void onPinEntryCancelled() {
        ctaDispatcher.fireNavigationBack();
    }

    private void validateOldPin(String pin) {
        // The current pin is checked against transactPinValidateUrlNew. On success, the
        // controller's handler moves this screen on to the new-pin prompt.
        ctaDispatcher.fireValidatePin(pin, skyUrlProvider.transactPinValidateUrlNew());
        showProgress();
    }

    @Override
    public void saveScreenState(Bundle bundle) {
        bundle.putParcelable(StringLookup.get(710), transactPinVO);
        bundle.putString("saved_pin", getPin());
        // Requires initializeViews to have run, since txtError is read directly; only getPin copes
        // with missing views.
        bundle.putInt("error_message_visible", txtError.getVisibility());
    }

    public String getPin() {
        return pinEntry != null ? pinEntry.getPin() : null;
    }

    private String getTitle() {

        String title = null;
        // Besides choosing the title, each state sets the forgot link: hidden for New, shown for
        // Confirm and Update.
        switch (transactPinVO.getState()) {
            case New:
                title = MainAppModule.mainApp().getString(R.string.enterNewPin);
                hideForgotPin();
                break;

            case Confirm:
                title = MainAppModule.mainApp().getString(R.string.enterTransactPin);
                showForgotPin();
                break;

            case Update:
                title = MainAppModule.mainApp().getString(R.string.enterCurrentPin);
                showForgotPin();
                break;
        }
        return title;
    }

    @Override
    protected int getScreenLayoutId() {
        return R.layout.transact_pin_set;
    }

    public void setPin(String pin) {
        pinEntry.setPin(pin);
    }

    public void setBackButtonEnabled(boolean isEnabled){
        pinEntry.setBackButtonEnabled(isEnabled);
    }

    public void reset(String titleRes) {
        txtPinHeader.setText(titleRes);
        pinEntry.reset();
        hideProgress();
        // invalidate asks the pin view to redraw after its digits are cleared.
        pinEntry.invalidate();
    }


    public void showPinFailure(PageController controller) {
        // Both pins are cleared so the next entry starts the sequence from its first prompt.
        // onInvalidPin then shows the error and clears the entry again.
        oldPin = null;
        newPin = null;
        switch (transactPinVO.getState()) {
            case New:
                reset(controller.getString(R.string.enterNewPin));
                break;

            case Confirm:
                reset(controller.getString(R.string.enterTransactPin));
                break;

            case Update:
                reset(controller.getString(R.string.enterCurrentPin));
                txtForgot.setVisibility(View.VISIBLE);
                break;
        }
        onInvalidPin();
    }
}
