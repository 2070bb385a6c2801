/*
 * Decides when to ask the user to rate the app, using a counter persisted in preferences. add
 * raises the stored counter, and validate shows the prompt once the counter reaches the configured
 * maximum while the device is connected and no crash state is set. The prompt's three buttons
 * either open the store listing and opt out, restart the count at zero, or opt out, and a value of
 * -1 stops all further counting and prompting. initialize must supply an activity before the
 * prompt is shown, since showRateAppPopup uses it directly.
 */
package com.welravel.skystore.core.controller;

import android.app.Activity;
import android.content.res.Resources;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.module.util.AppCrashControllerModule;
import com.welravel.skystore.core.util.AppCrashController;
import com.welravel.skystore.core.util.Orientation;
import com.welravel.skystore.core.util.PlayStoreUtils;
import com.welravel.skystore.core.util.SkyAlert;
import com.welravel.skystore.support.preferences.SkyPreferences;

import java.util.ArrayList;

import lua.StringLookup;

public class SkyRateAppController implements RateAppController {
    private final SkyPreferences skyPreferences;
    /**
     * Threshold taken from an integer resource, read once at construction.
     */
    private final int maxCount;
    private final String applicationID;
    /**
     * Cached copy of the stored count. add increments this copy and writes it back, so it must
     * match the stored value for the count to stay right.
     */
    private int counter;
    private final ConnectivityChecker connectivityChecker;
    private Activity activity;

    public SkyRateAppController(SkyPreferences skyPreferences, Resources resources, final ConnectivityChecker connectivityChecker, final String applicationID) {
        this.skyPreferences = skyPreferences;
        this.connectivityChecker = connectivityChecker;
        this.applicationID = applicationID;
        maxCount = resources.getInteger(R.integer.rate_app_max_count);
        counter = skyPreferences.getInt(StringLookup.lookup(1525), 0);
    }

    @Override
    public void validate() {
        final AppCrashController appCrashController = AppCrashControllerModule.appCrashController();
        counter = skyPreferences.getInt(StringLookup.lookup(1525), 0);
        // Example with maxCount 5: a stored 5, while online and with no crash state, resets the
        // count to 0 and then shows the prompt. A stored -1 never qualifies, even with a negative
        // maxCount, because of the first check.
        if (counter != -1 && counter >= maxCount && connectivityChecker.isConnected() && !appCrashController.getAppCrashState()) {
            reset();
            showRateAppPopup();
        }
        // Cleared whether or not the prompt showed, so a set crash state blocks only one validate.
        appCrashController.saveAppCrashState(false);
    }

    @Override
    public void reset() {
        counter = 0;
        skyPreferences.addOrUpdateInt(StringLookup.lookup(1525), counter);
    }


    @Override
    public void ignore() {
        // -1 is the opt-out sentinel. The no-thanks button routes here.
        counter = -1;
        skyPreferences.addOrUpdateInt(StringLookup.lookup(1525), counter);
    }

    @Override
    public void add() {
        // Opted-out users keep -1. Otherwise the pre-increment stores the new value, for example 2
        // becomes 3 in both the field and preferences.
        if (counter != -1) {
            skyPreferences.addOrUpdateInt(StringLookup.lookup(1525), ++counter);
        }
    }

    @Override
    public void initialize(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void rateApp() {
        if (activity != null) {
            // Does nothing before initialize has run. A null applicationID falls back to the
            // activity's own package name, and opting out afterwards stops the prompt from
            // returning once the store has been opened.
            PlayStoreUtils.goToAppInPlayStore(activity, applicationID == null ? activity.getPackageName() : applicationID);
            ignore();
        }
    }

    @Override
    public void showRateAppPopup() {
        final Resources resources = activity.getResources();
        SkyAlert alert = NavigationController.getInstance().createAlert(activity);
        alert.setTitle(resources.getString(R.string.rateAppTitle));
        alert.setMessage(resources.getString(R.string.rateAppMessage));
        alert.renderButtons(getListButton(resources), Orientation.VERTICAL);
        alert.show();
    }

    private ArrayList<DialogButtonVO> getListButton(final Resources resources) {
        ArrayList<DialogButtonVO> listButton = new ArrayList<>();
        listButton.add(DialogButtonVO.Builder.aDialogButtonVO()
                .isPrimary(true)
                .label(resources.getString(R.string.rateSkyStore))
                .listener(this::rateApp)
                .build());
        listButton.add(DialogButtonVO.Builder.aDialogButtonVO()
                .isPrimary(false)
                .label(resources.getString(R.string.remindLater))
                .listener(this::reset)
                .build());
        listButton.add(DialogButtonVO.Builder.aDialogButtonVO()
                .isPrimary(false)
                .label(resources.getString(R.string.noThanks))
                .listener(this::ignore)
                .build());
        return listButton;
    }
}
