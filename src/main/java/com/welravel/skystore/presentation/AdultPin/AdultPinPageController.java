/*
 * Drives the adult PIN activity: it registers a local broadcast receiver, picks a screen from the
 * intent extras, and wires the page's CTA dispatcher so that screen events start asynchronous
 * calls through the services proxy. Each call's success and error handlers compare the destination
 * page the same way the screen was chosen, cast the page's current screen to the set or validate
 * screen, and either update it or end the activity. The cancel paths share one routine that
 * broadcasts the cancel action, removes the receiver and finishes. onDisplayInitialScreen must run
 * before any handler, because it registers the receiver and reads the player-restart flag that the
 * handlers pass on.
 */
package com.welravel.skystore.presentation.AdultPin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.task.AdultPinSyncTask;
import com.welravel.skystore.core.model.vo.client.ParentalPinStateVO;
import com.welravel.skystore.core.model.vo.server.parentalpin.ServerTokenContentResponse;
import com.welravel.skystore.core.model.vo.server.payment.ServerTransactionConfirmResponse;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.presentation.AdultPin.services.PostValidateAdultPinService;
import com.welravel.skystore.presentation.TransactPin.services.PostForgottenPinService;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ServicesProxy;
import com.welravel.skystore.services.PutSetPinAdultService;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.util.ThreadUtils;

import lua.StringLookup;

/**
 * Hosts the adult PIN flow: the set screen when the "destinationPage" extra equals the set key
 * (case-insensitive), otherwise the validate screen. Outcomes go back as result codes or as the
 * local "adultPinCancel.action" broadcast.
 */
public class AdultPinPageController extends PageController<AdultPinPage> {

    public static final String ADULT_PIN_CANCEL = null;
    public static final String ADULT_PIN_VALIDATE = null;
    public static final String ADULT_PIN_CHECK_SUCCESS = null;
    public static final String FINISH_ACTIVITY_SUCCESS = null;
    public static final String FINISH_ACTIVITY = null;

    private static final String ADULT_PIN_SET = null;
    private static final int RESULT_CODE_SUCCESS = 0;
    private static final int RESULT_CODE_FAILED = 0;
    private static final String PARAM_DESTINATION_PAGE = null;
    private static final String PARAM_RATING_ID = null;
    private static final String PARAM_ADULT_PIN_VO = null;
    private static final String PARAM_IS_PLAYER_RESTART = null;

    /**
     * Finishes the activity only when the broadcast action equals the looked-up string. It is
     * registered for that action and for "finishActivity.success", so any other action that passes
     * the filter reaches here and does nothing.
     */
    private BroadcastReceiver adultPinCheckListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(StringLookup.get(472))) {
                AdultPinPageController.this.finish();
            }
        }
    };
    /**
     * Read from the intent in onDisplayInitialScreen. When true, onPause cancels the flow, and the
     * value is forwarded to the validate screen's validatePin.
     */
    private boolean isPlayerRestart = false;

    static {
        // Registers this class with StringLookup before any of its get or lookup calls run. The
        // extra keys, the action names and the set-destination key all come from there.
        StringLookup.initClass(AdultPinPageController.class, 704);
    }

    /**
     * Default wiring: the shared navigation controller, the page from this package's Module and
     * the platform services proxy. Android creates activities through this no-argument
     * constructor.
     */
    public AdultPinPageController() {
        this(NavigationController.getInstance(), Module.adultPinPage(), com.welravel.skystore.presentation.common.controller.Module.platformProxy());
    }

    public AdultPinPageController(final NavigationController navigationController,
                                  final AdultPinPage page,
                                  final ServicesProxy servicesProxy) {
        super(navigationController, page, servicesProxy);
    }

    /**
     * Builds the intent for the set flow. showAdultPinSet reads the PIN state back as a parcelable
     * under the same looked-up key. No isPlayerRestart extra is added, so it reads as false.
     */
    public static Intent getNavigationIntent(Context context, ParentalPinStateVO adultPin, String destinationPage) {

        Intent i = new Intent(context, AdultPinPageController.class);
        i.putExtra(StringLookup.get(44), adultPin);
        i.putExtra("destinationPage", destinationPage);

        return i;
    }

    /**
     * Builds the intent for the validate flow. showAdultPinValidate reads ratingID, and
     * isPlayerRestart makes any pause cancel the flow.
     */
    public static Intent getNavigationIntent(Context context, String ratingId, String destinationPage, boolean isPlayerRestart) {

        Intent i = new Intent(context, AdultPinPageController.class);
        i.putExtra("ratingID", ratingId);
        i.putExtra("destinationPage", destinationPage);
        i.putExtra("isPlayerRestart", isPlayerRestart);
        return i;
    }

    /**
     * Assumes the current screen is the set screen, since the cast fails otherwise. An HTTP 400
     * keeps the user on the screen to retry through showPinFailure. Any other error, including one
     * without a network response, finishes with result code 125 and sends no cancel broadcast.
     */
    private void handleAdultPinSetError(AdultPinPageController adultPinPageController, VolleyError error) {
        AdultPinSetScreen screen = (AdultPinSetScreen) getPage().getCurrentScreen();
        screen.setBackButtonEnabled(true);
        screen.hideProgress();

        if ((error.networkResponse != null) && (error.networkResponse.statusCode == 400)) {
            screen.showPinFailure();
        } else {
            setResultCancelOrFailed();
        }

    }

    /**
     * A response whose meta has httpCode 204 is handled like a rejected PIN and resets the set
     * screen. A null meta or any other code finishes with result code 163.
     */
    private void handleAdultPinSetSuccess(AdultPinPageController adultPinPageController, ServerTransactionConfirmResponse response) {
        AdultPinSetScreen screen = (AdultPinSetScreen) getPage().getCurrentScreen();
        screen.setBackButtonEnabled(true);
        screen.hideProgress();
        screen.setBackButtonEnabled(true);

        if ((response.getMeta() != null) && (response.getMeta().httpCode == 204)) {
            screen.showPinFailure();
        } else {
            setResultSuccess();
        }
    }

    /**
     * Routes a failed validation to whichever screen the destination page selected. On the set
     * flow the old PIN is treated as rejected and the entry resets. On the validate flow the
     * screen receives false together with the restart flag.
     */
    private void handleAdultPinValidationError(AdultPinPageController adultPinPageController, VolleyError error) {
        if (getIntent().getStringExtra("destinationPage").equalsIgnoreCase(StringLookup.lookup(2194))) {
            AdultPinSetScreen screen = (AdultPinSetScreen) getPage().getCurrentScreen();
            screen.showPinFailure();
            screen.hideProgress();
        } else {
            AdultPinValidateScreen screen = (AdultPinValidateScreen) getPage().getCurrentScreen();
            screen.validatePin(false, getPageController(), isPlayerRestart);
        }
    }

    /**
     * On the set flow a confirmed old PIN moves the screen on to entering the new PIN. On the
     * validate flow the screen receives true, this controller and the restart flag.
     */
    private void handleAdultPinValidationSuccess(AdultPinPageController adultPinPageController, ServerTokenContentResponse response) {
        if (getIntent().getStringExtra("destinationPage").equalsIgnoreCase(StringLookup.lookup(2194))) {
            AdultPinSetScreen screen = (AdultPinSetScreen) getPage().getCurrentScreen();
            screen.onOldPinValidated();
            screen.hideProgress();
        } else {
            AdultPinValidateScreen screen = (AdultPinValidateScreen) getPage().getCurrentScreen();
            screen.validatePin(true, adultPinPageController, isPlayerRestart);
        }
    }

    private void handleForgottenPinError(AdultPinPageController adultPinPageController, VolleyError error) {
        setGenericDialogBox();
    }

    /**
     * Formats the recovery confirmation with the stored "user_email" preference, which defaults to
     * an empty string. The dialog activity is started before the cancel routine finishes this one.
     */
    private void handleForgottenPinSuccess() {
        final String message = getString(R.string.parentalPinRecoveryConfirmation,
                SkyPreferencesModule.skyPreferences().getString("user_email", ""));
        final String title = getString(R.string.forgotParentalPin);

        startActivity(NavigationController.getSkyGenericDialogIntent(MainAppModule.mainApp().getApplicationContext(), title, message, AlertType.INFO));

        sendCancelBroadcastAndFinish();
    }

    /**
     * Runs when the forgotten-PIN request fails: it shows a generic error dialog, then cancels the
     * flow so the caller gets the same cancel broadcast as on a back press.
     */
    private void setGenericDialogBox() {
        startActivity(
                NavigationController.getSkyGenericDialogIntent(
                        MainAppModule.mainApp().getApplicationContext(),
                        getPageController().getString(R.string.problemLoadingPageMessage),
                        getPageController().getString(R.string.problemLoadingPageDetail),
                        AlertType.ERROR));
        sendCancelBroadcastAndFinish();
    }

    private void setResultCancelOrFailed() {
        // Result code 125 reports cancel or failure to the caller, and finish delivers it.
        setResult(125);
        finish();
    }

    private void setResultSuccess() {
        // Result code 163 reports a successful PIN change to the caller.
        setResult(163);
        finish();
    }

    /**
     * Static so it works on any PageController of this page type. If the PIN-state extra is
     * absent, getParcelableExtra returns null and that null is passed to the page.
     */
    private static void showAdultPinSet(PageController<AdultPinPage> pageController) {
        final AdultPinPage page = pageController.getPage();
        final ParentalPinStateVO adultPinVO = pageController.getIntent().getParcelableExtra(StringLookup.get(44));
        page.displayAdultPinSetScreen(pageController, adultPinVO);
    }

    /**
     * ratingID is null when the extra is absent. The validate-screen analytics event is reported
     * only after the screen is displayed.
     */
    private static void showAdultPinValidate(PageController<AdultPinPage> pageController) {
        final AdultPinPage page = pageController.getPage();
        final String ratingID = pageController.getIntent().getStringExtra("ratingID");
        page.displayAdultPinValidateScreen(pageController, ratingID);

        AdultPinAnalyticsModule.adultPinAnalytics().adultPinValidateAnalytics(pageController);
    }

    /**
     * Sends the recovery request only when the URL provider returns a non-empty URL; otherwise it
     * returns with no request, dialog or result. The success callback ignores the response body.
     */
    public void navigateToForgottenPin() {
        final String forgottenPinUrl = SkyUrlProviderModule.skyUrlProvider().adultPinRecover();
        if (!Strings.isNullOrEmpty(forgottenPinUrl)) {
            this.getPageController().getServicesProxy()
                    .doAsyncTransaction(new PostForgottenPinService(forgottenPinUrl),
                            (controller, ignored) -> handleForgottenPinSuccess(),
                            this::handleForgottenPinError);
        }

    }

    /**
     * Reads the title and message from the application's resources, shows the locked-PIN error
     * dialog, then cancels the flow.
     */
    public void navigateToPinBlocked() {
        Resources resources = MainAppModule.mainApp().getResources();
        startActivity(NavigationController.getSkyGenericDialogIntent(
                MainAppModule.mainApp().getApplicationContext(),
                resources.getString(R.string.parentalPin_lockedTitle),
                resources.getString(R.string.parentalPin_lockedError),
                AlertType.ERROR
        ));

        sendCancelBroadcastAndFinish();
    }

    @Override
    public void onBackPressed() {
        // Sends the cancel broadcast and finishes before the inherited back handling runs.
        sendCancelBroadcastAndFinish();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Needed because finishes through result codes or through the receiver skip
        // sendCancelBroadcastAndFinish and reach here still registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adultPinCheckListener);
    }

    @Override
    protected void onDisplayInitialScreen() {
        // LocalBroadcastManager delivers only broadcasts sent through it inside this app, so the
        // receiver sees no system broadcasts.
        IntentFilter filter = new IntentFilter("finishActivity.success");
        filter.addAction(StringLookup.get(472));
        LocalBroadcastManager.getInstance(this).registerReceiver(
                adultPinCheckListener, filter);

        String destinationPage = this.getIntent().getStringExtra("destinationPage");
        // Read before the screen is chosen, so that onPause and the validation handlers see the
        // flag.
        isPlayerRestart = getIntent().getBooleanExtra("isPlayerRestart", false);

        // Any value other than the set key shows the validate screen. A null value throws here.
        if (destinationPage.equalsIgnoreCase(StringLookup.lookup(2194))) {
            showAdultPinSet(this);
        } else {
            showAdultPinValidate(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // During a player restart, any pause cancels the PIN flow instead of leaving it pending,
        // for example the app going to the background.
        if (isPlayerRestart) {
            sendCancelBroadcastAndFinish();
        }
    }

    @Override
    protected void onSetupCTADispatcher() {
        // Maps each CTA event from the screens to one action. The set and validate requests run
        // through the services proxy, with this controller's handlers as callbacks.
        this.getPage().setCTADispatcher(CTAHandler.Dispatcher.newInstance(new CTAHandler() {
            @Override
            public void onForgottenPin() {
                navigateToForgottenPin();
            }

            @Override
            public void onNavigateBack() {
                sendCancelBroadcastAndFinish();
            }

            @Override
            public void onPinBlocked() {
                navigateToPinBlocked();
            }

            @Override
            public void onSetNewPin(String oldPin, String newPin, ParentalPinStateVO adultPinVO) {
                navigateToNewPin(oldPin, newPin, adultPinVO);
            }

            @Override
            public void onValidatePin(String pin) {
                navigateToValidatePin(pin);
            }

            private void navigateToNewPin(String oldPin, String newPin, ParentalPinStateVO adultPinVO) {
                // Sends both PINs plus the state's enabled flag and verification rate limit. A
                // null adultPinVO throws here, before any request is made.
                AdultPinPageController.this.getPageController().getServicesProxy()
                        .doAsyncTransaction(new PutSetPinAdultService(oldPin,
                                        newPin, adultPinVO.isEnabled(),
                                        adultPinVO.getVerificationRateLimit()),
                                AdultPinPageController.this::handleAdultPinSetSuccess,
                                AdultPinPageController.this::handleAdultPinSetError);
            }

            // Serves both the set screen's old-PIN check and the validate screen. The handlers
            // decide which screen receives the outcome.
            private void navigateToValidatePin(String pin) {
                AdultPinPageController.this.getPageController().getServicesProxy()
                        .doAsyncTransaction(new PostValidateAdultPinService(pin),
                                AdultPinPageController.this::handleAdultPinValidationSuccess,
                                AdultPinPageController.this::handleAdultPinValidationError);
            }

            @Override
            public void syncAdultPinService() {
                // Hands AdultPinSyncTask to ThreadUtils.parallelExecute by class. Nothing here
                // waits for it or reads its result.
                ThreadUtils.parallelExecute(AdultPinSyncTask.class);
            }
        }));
    }

    /**
     * Shared cancel exit for back, in-screen cancel, pin blocked, forgotten-PIN outcomes and a
     * pause during player restart. The cancel action goes out on the local bus before this
     * activity's own receiver is removed, and this routine sets no result code itself.
     */
    public void sendCancelBroadcastAndFinish() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getPageController());
        Intent actionIntent = new Intent("adultPinCancel.action");
        localBroadcastManager.sendBroadcast(actionIntent);
        localBroadcastManager.unregisterReceiver(adultPinCheckListener);
        finish();
    }

}
