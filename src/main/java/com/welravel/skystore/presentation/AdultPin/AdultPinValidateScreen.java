/*
 * Shows a PIN keypad that gates adult-rated content and reports user actions through the inherited
 * ctaDispatcher rather than deciding on the PIN itself. onShow binds the views and shows the
 * remaining attempts taken from stored preferences. Entering a PIN shows progress and fires a
 * validation request. validatePin runs the offline checker, whose callbacks send failures to
 * onPinIsInvalid or onPinBecameLocked, and on success it sends a local broadcast and starts an
 * adult PIN sync task. The typed PIN, error text and rating survive recreation through
 * saveScreenState and the Bundle constructor.
 */
package com.welravel.skystore.presentation.AdultPin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.task.AdultPinSyncTask;
import com.welravel.skystore.core.model.checker.ParentalPinChecker;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.checker.ParentalPinCheckerModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.view.widget.SkyPinEntryView;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.support.arrow.checks.Preconditions;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.ThreadUtils;

import lua.StringLookup;

public class AdultPinValidateScreen extends AdultPinScreenBase implements SkyPinEntryView.OnPinEntryListener {
    private static final String PARAM_RATING = null;
    private static final String STATE_CURRENT_PIN = null;
    private static final String STATE_ERROR_MESSAGE_VISIBLE = null;
    /**
     * Builds the screen from a Bundle through the private constructor.
     */
    public static final ScreenController.Creator<AdultPinValidateScreen> CREATOR;
    private String currentPin;
    private String errorText;
    private SkyPinEntryView pinEntry;
    private View progressBar;
    private String ratingId;
    private SkyPreferences skyPreferences;
    private ParentalPinChecker offlineParentalPinChecker;
    private TextView txtError;
    private TextView txtForgot;
    private TextView txtPinHeader;

    static {
        StringLookup.init(AdultPinValidateScreen.class, 326);
        CREATOR = AdultPinValidateScreen::new;
    }

    /**
     * Reads the same keys that saveScreenState writes, so the rating, the partly typed PIN and the
     * error text shown before recreation come back; the empty defaults set first are replaced by
     * whatever the Bundle holds.
     */
    private AdultPinValidateScreen(Bundle params) {
        this.errorText = "";
        this.currentPin = "";
        this.skyPreferences = SkyPreferencesModule.skyPreferences();
        this.offlineParentalPinChecker = ParentalPinCheckerModule.parentalPinChecker();
        this.ratingId = params.getString("rating");
        this.currentPin = params.getString("saved_pin");
        this.errorText = params.getString("error_message_visible");
    }

    /**
     * All three arguments must be non-null; the PIN and error text start empty.
     */
    public AdultPinValidateScreen(SkyPreferences skyPreferences, ParentalPinChecker offlineParentalPinChecker, String ratingId) {
        this.errorText = "";
        this.currentPin = "";
        Preconditions.checkNotNull(skyPreferences);
        Preconditions.checkNotNull(offlineParentalPinChecker);
        Preconditions.checkNotNull(ratingId);
        this.skyPreferences = skyPreferences;
        this.offlineParentalPinChecker = offlineParentalPinChecker;
        this.ratingId = ratingId;
    }

    /**
     * Chooses the feedback by the attempt count the checker reports: 0 only re-shows the error
     * line and clears the keypad, a negative count shows the generic incorrect-PIN text, and a
     * positive count such as 2 shows the remaining-attempts text filled with 2. Every branch is
     * followed by a request to sync the adult PIN service.
     */
    private void onPinIsInvalid(int numberOfAttempts) {
        if (numberOfAttempts == 0) {
            onInvalidPin();
        } else if (numberOfAttempts < 0) {
            setPinFailedError();
        } else {
            invalidPinAttempts(numberOfAttempts);
        }
        this.ctaDispatcher.fireSyncAdultPinService();
    }

    /**
     * Called by the checker when the PIN is locked; progress is hidden, then a sync is requested,
     * then the blocked event is fired.
     */
    private void onPinBecameLocked() {
        hideProgress();
        this.ctaDispatcher.fireSyncAdultPinService();
        this.ctaDispatcher.fireOnPinBlocked();
    }

    /**
     * Returns null until initializeViews has bound the keypad, and saveScreenState stores whatever
     * this returns.
     */
    public String getPin() {
        return this.pinEntry != null ? this.pinEntry.getPin() : null;
    }

    /**
     * Like the other view helpers, this needs initializeViews to have run first, because pinEntry
     * and the text views are only bound there.
     */
    public void reset(String header) {
        this.txtPinHeader.setText(header);
        this.pinEntry.reset();
        hideProgress();
        this.pinEntry.invalidate();
    }

    public void setBackButtonEnabled(boolean enabled) {
        this.pinEntry.setBackButtonEnabled(enabled);
    }

    public void setPin(String pin) {
        this.pinEntry.setPin(pin);
    }

    @Override
    protected int getScreenLayoutId() {
        return R.layout.adult_pin_validate_activity;
    }

    /**
     * Binds every view from the page's layout and restores the typed PIN and error text held in
     * the fields; both the cancel image and the keypad's own cancel lead to back navigation.
     */
    public void initializeViews(PageController controller) {
        ImageView cancelButton = (ImageView) controller.findViewById(R.id.img_action_cancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(v -> this.ctaDispatcher.fireNavigationBack());
        }
        this.progressBar = controller.findViewById(R.id.prg_pin);
        this.pinEntry = (SkyPinEntryView) controller.findViewById(R.id.view_pin_entry);
        this.pinEntry.setOnPinEntryListener(this);
        this.txtPinHeader = (TextView) controller.findViewById(R.id.txt_title);
        this.txtError = (TextView) controller.findViewById(R.id.txt_error);
        this.txtForgot = (TextView) controller.findViewById(R.id.txt_forgot_pin);
        this.txtPinHeader.setText(controller.getString(R.string.enterParentalPin));
        this.txtForgot.setVisibility(View.VISIBLE);
        this.txtForgot.setOnClickListener(v -> this.ctaDispatcher.fireForgottenPin());
        // When the forgot-PIN text contains an href, the click listener is removed, so taps are
        // handled by LinkMovementMethod on the link instead of firing the forgotten-PIN event.
        if (controller.getString(R.string.transactForgotPin) != null && controller.getString(R.string.forgotPin).contains("href")) {
            this.txtForgot.setOnClickListener(null);
        }
        this.txtForgot.setMovementMethod(LinkMovementMethod.getInstance());
        this.txtForgot.setText(Html.fromHtml(controller.getString(R.string.forgotPin)));
        this.pinEntry.reset();
        this.txtError.setVisibility(View.VISIBLE);
        setPin(this.currentPin);
        if (!this.errorText.isEmpty()) {
            this.txtError.setText(this.errorText);
            this.txtError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShow(PageController pageController) {
        super.onShow(pageController);
        initializeViews(pageController);
        // A missing availableAttempts value reads as -1 and skips the message. Otherwise offline
        // failures are subtracted: 5 available and 2 offline shows 3 attempts left.
        int availableAttempts = this.skyPreferences.getInt("availableAttempts", -1);
        int offlineAttempts = this.skyPreferences.getInt("offlineAttempts", 0);
        if (availableAttempts >= 0) {
            initialPinAttempts(availableAttempts - offlineAttempts);
        }
    }

    public void initialPinAttempts(Integer remainingPinAttempts) {
        // The initial count is shown in white, while invalidPinAttempts uses yellow for counts
        // after a failure.
        this.txtError.setText(MainAppModule.mainApp().getString(R.string.adultPinDescriptionMessage, remainingPinAttempts));
        this.txtError.setVisibility(View.VISIBLE);
        this.txtError.setTextColor(ContextCompat.getColor(MainAppModule.mainApp(), R.color.white));
        this.pinEntry.reset();
        setPin(StringLookup.lookup(939));
        hideProgress();
    }

    public void invalidPinAttempts(Integer remainingPinAttempts) {
        this.txtError.setVisibility(View.VISIBLE);
        this.txtError.setText(MainAppModule.mainApp().getString(R.string.transactPinAvailableAttempts, remainingPinAttempts));
        this.txtError.setTextColor(ContextCompat.getColor(MainAppModule.mainApp(), R.color.yellow));
        this.pinEntry.reset();
        setPin("");
        hideProgress();
    }

    @Override
    public void onPinEntered(String pin) {
        // Progress replaces the error line while the handler validates; the failure paths and
        // reset hide it again.
        showProgress();
        this.ctaDispatcher.fireValidatePin(pin);
    }

    @Override
    public void onPinEntryCancelled() {
        this.ctaDispatcher.fireNavigationBack();
    }

    public void onInvalidPin() {
        this.txtError.setVisibility(View.VISIBLE);
        this.pinEntry.reset();
        hideProgress();
    }

    public void setPinFailedError() {
        this.txtError.setVisibility(View.VISIBLE);
        this.txtError.setText(MainAppModule.mainApp().getString(R.string.incorrectPinEnterAValidPin));
        this.pinEntry.reset();
        setPin("");
        hideProgress();
    }

    public void showProgress() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.txtError.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE rather than GONE keeps the progress bar's space in the layout.
     */
    public void hideProgress() {
        this.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTextChanged() {
        // Any edit hides the error line, so an earlier failure message disappears as soon as the
        // user types.
        this.txtError.setVisibility(View.GONE);
    }

    @Override
    public void onUpdatePin(String pin) {
    }

    @Override
    public void saveScreenState(Bundle bundle) {
        // The keys match those read by the Bundle constructor; the error line is stored as its
        // current text, not as a visibility flag.
        bundle.putString("saved_pin", getPin());
        bundle.putString("error_message_visible", this.txtError.getText().toString());
        bundle.putString("rating", this.ratingId);
    }

    public void validatePin(boolean cancelBackRequest, PageController pageController, boolean displayError) {
        // checkPin returns true when the PIN passes for this rating. On failure it reports through
        // the two lambdas, which update this screen's error line or fire the blocked event.
        if (this.offlineParentalPinChecker.checkPin(getPin(), this.ratingId, cancelBackRequest, attempts -> onPinIsInvalid(attempts), () -> onPinBecameLocked())) {
            // Only when displayError is true does success also close the page; the broadcast and
            // the sync task run either way.
            if (displayError) {
                pageController.finish();
            }
            Intent pinValidatedBroadcastIntent = new Intent(StringLookup.getString(873));
            LocalBroadcastManager.getInstance(pageController).sendBroadcast(pinValidatedBroadcastIntent);
            ThreadUtils.parallelExecute(AdultPinSyncTask.class);
        }
    }
}
