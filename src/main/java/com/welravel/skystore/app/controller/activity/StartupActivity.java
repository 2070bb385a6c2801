/*
 * Shows a splash screen while the app boots, then moves on to the next screen once four gates are
 * open. The gates are four flags: the logo animation has ended, the boot callback has run, the
 * startup modal was closed or not needed, and the decommissioning message was answered or not
 * needed. Each event that opens a gate calls checkAppUpdate or doStartupSequence, and
 * doStartupSequence does nothing until all four flags are true, so the events may arrive in any
 * order. The app update check runs only after the modal and message gates are open, and an update
 * dialog holds the sequence until its answer reaches onAlertDialogResult.
 */
package com.welravel.skystore.app.controller.activity;

import static com.welravel.skystore.core.controller.NavigationController.getLandingSignInIntent;
import static com.welravel.skystore.core.controller.NavigationController.getSkyGenericDialogIntent;
import static com.welravel.skystore.core.model.analytics.AnalyticDataKey.SECTION_0;
import static com.welravel.skystore.core.model.vo.client.DialogButtonVO.Builder.aDialogButtonVO;
import static com.welravel.skystore.core.module.MainAppModule.mainApp;
import static com.welravel.skystore.core.module.MainAppModule.mainAppContext;
import static com.welravel.skystore.core.module.controller.AccountManagerModule.skyAccountManager;
import static com.welravel.skystore.core.module.controller.DeepLinkModule.deepLinkHandler;
import static com.welravel.skystore.core.module.controller.DynamicLabelsModule.dynamicLabelsChecker;
import static com.welravel.skystore.core.module.controller.InitialModalControllerModuleKt.skyInitialModalController;
import static com.welravel.skystore.core.module.controller.medialets.MedialetsTrackerModule.medialetsWebViewTracker;
import static com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule.skyPreferences;
import static com.welravel.skystore.core.module.util.AppVersionModule.appVersion;
import static com.welravel.skystore.core.module.view.AnimationModule.logoFadeIn;
import static com.welravel.skystore.core.module.view.DialogHelperModule.skyDialogHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welravel.skystore.app.controller.presenter.StartupPresenter;
import com.welravel.skystore.app.controller.view.StartupView;
import com.welravel.skystore.core.MainChromeCastApp;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.DeepLinkHandler;
import com.welravel.skystore.core.controller.ModalController;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.activity.BaseActivity;
import com.welravel.skystore.core.controller.activity.BrowseActivity;
import com.welravel.skystore.core.controller.listener.AlertDialogResultListener;
import com.welravel.skystore.core.controller.medialets.MedialetsTracker;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.util.ForceUpdateUtils;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.core.view.DialogHelper;
import com.welravel.skystore.models.platform.content.MessageModel;
import com.welravel.skystore.models.platform.content.MobileUpdateModel;
import com.welravel.skystore.models.platform.content.StartupMessageModel;
import com.welravel.skystore.support.features.FeatureSet;
import com.welravel.skystore.support.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Triple;

import lua.StringLookup;

/**
 * The activity that shows the splash screen.
 * <p/>
 * This activity will display a splash screen while configuration
 * is carried out in the background.
 * <p/>
 * When loading is finished, it navigates to a deep link, the next page chosen by the presenter, or browse.
 */
public class StartupActivity extends BaseActivity implements Animation.AnimationListener, StartupView, AlertDialogResultListener {

    /**
     * Request codes that let onActivityResult and onAlertDialogResult tell which dialog answered;
     * the startup modal reports through onActivityResult, the other two through
     * onAlertDialogResult.
     */
    public static final int DECOMMISSIONING_MESSAGE_DIALOG_RESULT = 1052;
    private static final int STARTUP_MESSAGE_RESULT = 1051;
    private static final int FORCE_UPDATE_DIALOG_RESULT = 1054;
    private static final String PREVIOUS_APP_UPDATE_SHOWN_TIME = "previous_app_update_shown_time";
    private static final String TAG = null;
    /**
     * Gate flags; each starts false and is only ever set to true, and doStartupSequence navigates
     * only when all four are true.
     */
    private boolean bootSequenceFinished = false;
    private boolean animationFinished = false;
    private boolean versionUpdateShown = false;
    private boolean startupModalDismissed = false;
    private MobileUpdateModel mobileUpdateModel;
    private MessageModel messageModel;
    private MedialetsTracker medialetsTracker;
    /**
     * The presenter gets this activity as its view, so navigateToNextPage ends in
     * navigateToLandingPage or navigateToBrowse below.
     */
    private StartupPresenter presenter = new StartupPresenter(this, skyAccountManager());
    /**
     * Handlers tried in list order by isDeepLinkHandled; the first that accepts the intent wins.
     */
    private final List<DeepLinkHandler> deepLinkHandlers = deepLinkHandler();
    private DialogHelper dialogHelper;
    private final ModalController modalController = skyInitialModalController();
    /**
     * Display time returned by the last update check, kept in a field so onAlertDialogResult can
     * save it when the user answers the update dialog.
     */
    long updatedForceUpdatePopupDisplayTimeInMillis;

    static {
        // resolves the encoded string constants of this class
        StringLookup.load(StartupActivity.class, 506);
    }

    /**
     * Creates the splash screen, starts the logo animation and registers the notification channel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that the layout is inflated with the chosen locale.
        loadDefaultLanguage();
        setContentView(R.layout.sky_splash_screen_view);
        Animation animation = logoFadeIn();
        medialetsTracker = medialetsWebViewTracker();
        dialogHelper = skyDialogHelper();
        dialogHelper.initialize(this);

        View splashLayout = findViewById(R.id.splash_main);

        // With this activity as listener, onAnimationEnd opens the animation gate once the fade-in
        // completes.
        animation.setAnimationListener(this);
        splashLayout.startAnimation(animation);

        //register notification channel
        String channelName = getString(R.string.notification_channel_name);
        String channelId = getString(R.string.notification_channel_id);
        String channelDescription = getString(R.string.notification_channel_description);
        mainApp().createNotificationChannel(channelName, channelId, channelDescription);
    }

    /**
     * Picks the UI locale from the selected environment; if none is selected and no default can be
     * set, the locale is left unchanged.
     */
    private void loadDefaultLanguage() {
        //language needs to be set before the activity is created
        if (EnvironmentHelper.isEnvironmentSelected() || EnvironmentHelper.setDefaultEnvironment(this)) {
            // An environment whose name contains "UK" gets English; any other name gets German.
            Locale localeName = new Locale((EnvironmentHelper.getEnvironment(this).getName().contains("UK")) ? "en" : "de");


            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = localeName;
            Locale.setDefault(localeName);
            configuration.setLayoutDirection(localeName);
            // Applies the new locale to this activity's resources, so strings looked up afterwards
            // use it.
            resources.updateConfiguration(configuration, displayMetrics);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        getAnalyticsContext().newContext().put(SECTION_0, "appStartup").trackState();


        medialetsTracker.onAppLaunch(this);

        EnvironmentHelper.getActiveEnvironment(mainApp());

        // If no environment is selected and no default can be set, the user is sent to environment
        // selection and this activity ends without booting; otherwise the labels are read and the
        // boot starts.
        if (!EnvironmentHelper.isEnvironmentSelected() && !EnvironmentHelper.setDefaultEnvironment(this)) {
            if (!EnvironmentHelper.isEnvironmentSelected()) {
                startActivity(NavigationController.getEnvironmentSelectionIntent(this, EnvironmentHelper.getEnvironmentsList(this)));
                overridePendingTransition(0, 0);
                this.finish();
                return;
            }
        } else {
            //load labels word replacements here before navigating to another page
            dynamicLabelsChecker().readFile();
            bootRequest();
        }



    }

    /**
     * Request initial boot, using the NavigationController.
     * <p/>
     * Once the boot has finished, the startup modal, the decommissioning message
     * and the app update check are handled.
     */
    private void bootRequest() {
        // Runs when boot completes. The startup modal check comes first so that
        // startupModalDismissed stays false while the modal is open; checkAppUpdate then returns
        // at once, and runs again once the modal and the decommissioning message are both closed.
        NavigationController.getInstance().bootAndNavigation(result -> {
            // The boot gate opens first, so a proceedNextSteps reached later in this callback can
            // pass if the other gates are already open.
            bootSequenceFinished = true;
            showInitialModalIfNeeded();
            checkIfShowDecommissioningMessage();
            //show startup Message and then display check app update
            checkAppUpdate();
        });
    }

    /**
     * Runs the update check only once both the modal gate and the message gate are open; it is
     * called from the boot callback and again whenever either of those gates opens later.
     */
    private void checkAppUpdate() {
        // Example: if the startup modal is still open, this returns at once, and onActivityResult
        // calls it again after the modal closes.
        if (!startupModalDismissed || !versionUpdateShown) {
            return;
        }
        mobileUpdateModel = NavigationController.getInstance().getAppUpdateInfo();
        String appVersionName = appVersion().getVersionName();
        int androidVersion = android.os.Build.VERSION.SDK_INT;
        String updateTimeKey = StringLookup.get(1016);
        long previousAppUpdateShownTime = skyPreferences().getLong(updateTimeKey);
        // The result holds whether to show a popup, the display time to store, and whether the
        // update is forced.
        Triple<Boolean, Long, Boolean> triple = ForceUpdateUtils.INSTANCE.checkForAppUpdates(mobileUpdateModel, appVersionName, androidVersion, previousAppUpdateShownTime);
        boolean popupDisplayed = triple.component1();
        updatedForceUpdatePopupDisplayTimeInMillis = triple.component2();
        boolean isForcedUpdate = triple.component3();
        // Only a forced update stores its display time here; if that write throws,
        // proceedNextSteps runs and the popup check below still follows.
        try {
            // store the display time of a forced update
            if (mobileUpdateModel != null && mobileUpdateModel.isForcedUpdate) {
                skyPreferences().addOrUpdateLong(updateTimeKey, updatedForceUpdatePopupDisplayTimeInMillis);
            }
        } catch (Exception e) {
            proceedNextSteps();
        }
        // When the popup is shown, navigation waits for FORCE_UPDATE_DIALOG_RESULT in
        // onAlertDialogResult; otherwise the sequence moves on directly.
        if (popupDisplayed) {
            dialogHelper.showAppUpdate(isForcedUpdate, mobileUpdateModel.getTargetAppVersion());
        } else {
            proceedNextSteps();
        }
    }

    /**
     * Decides whether the decommissioning message still has to be answered; every path except
     * showing the popup opens the message gate at once.
     */
    private void checkIfShowDecommissioningMessage() {
        messageModel = NavigationController.getInstance().getAppDecommissingDetails();
        if (messageModel == null) {
            versionUpdateShown = true;
        } else {
            // A message with no release id skips the stored flag, and the navigation controller
            // then decides whether to show it.
            boolean osVersionUpdate = messageModel.getReleaseUniqueID() != null
                    && skyPreferences().getBoolean("os_version_update" + messageModel.getReleaseUniqueID());
            if (osVersionUpdate) {
                versionUpdateShown = true;
            } else {
                if (NavigationController.getInstance().showOrHideOsVersionPopUp(messageModel)) {
                    // The message gate stays closed here until onAlertDialogResult receives
                    // DECOMMISSIONING_MESSAGE_DIALOG_RESULT.
                    showOsVersionPopupIfNeeded();
                } else {
                    versionUpdateShown = true;
                }
            }
        }
    }

    /**
     * Synchronized because animation, boot and dialog callbacks can all reach it; it does nothing
     * until all four gates are open.
     */
    private synchronized void doStartupSequence() {
        Log.i(TAG, String.format("doStartupSequence(bootSequenceFinished:%s)(animationFinished:%s)", bootSequenceFinished, animationFinished));
        if (bootSequenceFinished && animationFinished && startupModalDismissed && versionUpdateShown) {

            // Chromecast is set up only when the boot's feature set includes it.
            if (NavigationController.getInstance().getAppFeatureSet().contains(FeatureSet.CHROMECAST.getValue())) {
                MainChromeCastApp.getInstance().init(mainApp());
            }

            // A deep link in the current intent takes priority; otherwise player mode goes through
            // the presenter, and any other mode opens browse.
            if(!isDeepLinkHandled(getIntent())) {
                if(NavigationController.getInstance().isActAsPlayer() && versionUpdateShown) {
                    presenter.navigateToNextPage();
                } else {
                    startActivity(BrowseActivity.getBrowseIntent(this));
                    overridePendingTransition(0, 0);
                }
            }

            // The splash activity ends after any of the three navigation outcomes.
            this.finish();
        }
        return;
    }

    private void proceedNextSteps() {
        doStartupSequence();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Not used currently
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Opens the animation gate; if boot already finished and the other gates are open,
        // navigation happens now.
        animationFinished = true;
        proceedNextSteps();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Not used currently
    }

    /**
     * Opens the landing sign-in screen as the start of a new task, and shows a generic error
     * dialog if the landing intent cannot be built.
     */
    @Override
    public void navigateToLandingPage() {
        try {
            Intent landingSignInIntent = getLandingSignInIntent(this);
            // FLAG_ACTIVITY_CLEAR_TASK removes the splash and any earlier activities, so back does
            // not return to them.
            landingSignInIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(landingSignInIntent);
            registerLogoutReceiver();
        } catch (RuntimeException e) {
            Log.e(TAG, "Cannot navigate to landing page: no landing page endpoint retrieved from navigation.");
            startActivity(getSkyGenericDialogIntent(
                    this,
                    getString(R.string.generic_title_text),
                    getString(R.string.unknown_error_message),
                    AlertType.ERROR
            ));
        }
    }

    @Override
    public void navigateToBrowse() {
        // Opens browse on the MyLibrary content type, then listens for sign-out.
        startActivity(NavigationController.getBrowseIntent(this, ContentType.MyLibrary));
        registerLogoutReceiver();
    }

    /**
     * Ensures only one sign-out listener is registered; an earlier receiver is unregistered before
     * the new one replaces it.
     */
    private void registerLogoutReceiver() {
        if (logoutReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        }
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                // Only when the broadcast action equals the looked-up constant does the presenter
                // pick the next page again.
                if (StringLookup.get(523).equals(action)) {
                    presenter.navigateToNextPage();
                }
            }
        };

        // The receiver only gets local broadcasts with the "signOut.action" action.
        IntentFilter intentFilter = new IntentFilter("signOut.action");
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, intentFilter);
    }

    /**
     * BroadcastReceiver instance to react to SignOut requests.
     */
    private BroadcastReceiver logoutReceiver;

    /**
     * Shows the startup modal when the modal controller asks for it; otherwise the modal gate
     * opens at once.
     */
    private void showInitialModalIfNeeded() {
        StartupMessageModel startupMessage = NavigationController.getInstance().getStartupMessage();

        // The dismissed check stops the modal from opening a second time once it has been closed.
        if (modalController.shouldShowModal(startupMessage) && !startupModalDismissed) {
            Intent modalDialog = modalController.buildModal(startupMessage);
            startActivityForResult(modalDialog, STARTUP_MESSAGE_RESULT);

        } else {
            startupModalDismissed = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result from the startup modal counts as dismissal, whatever the result code; its id
        // goes to the modal controller before the update check is retried.
        if (requestCode == STARTUP_MESSAGE_RESULT) {
            startupModalDismissed = true;
            String id = NavigationController.getInstance().getStartupMessage().getId();
            modalController.updateModalsDismissed(id);
            checkAppUpdate();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that doStartupSequence checks the newest intent for deep
        // links.
        setIntent(intent);
    }

    /**
     * Returns false for an empty handler list or when no handler accepts the intent; null entries
     * are skipped.
     */
    protected boolean isDeepLinkHandled(Intent intent) {
        boolean foundDeepLink = false;
        for (DeepLinkHandler deepLinkHandler : deepLinkHandlers) {
            if(deepLinkHandler != null) {
                foundDeepLink = deepLinkHandler.handleDeepLink(this, intent);
                if (foundDeepLink)
                    break;
            }
        }

        Log.i(TAG, String.format("isDeepLinkHandled : %s", foundDeepLink));
        return foundDeepLink;
    }

    @Override
    public void onAlertDialogResult(int requestCode, int resultCode, boolean canceled, Bundle extras) {
        if (requestCode == DECOMMISSIONING_MESSAGE_DIALOG_RESULT) {
            // Result 81 stores true under the release's key and any other result stores false;
            // either way the message gate opens and the update check is retried.
            if (resultCode == 81) {
                versionUpdateShown = true;
                skyPreferences().addOrUpdateBoolean("os_version_update" + messageModel.getReleaseUniqueID(), true);
                checkAppUpdate();
            } else {
                versionUpdateShown = true;
                skyPreferences().addOrUpdateBoolean("os_version_update" + messageModel.getReleaseUniqueID(), false);
                checkAppUpdate();
            }
        } else if (requestCode == FORCE_UPDATE_DIALOG_RESULT) {
            // save the display time when the user answers the update dialog
            skyPreferences().addOrUpdateLong(StringLookup.get(1016), updatedForceUpdatePopupDisplayTimeInMillis);

            // Result 82 opens the store link when one is present; with no link, or any other
            // result, the startup sequence goes on.
            if (resultCode == 82) {
                if (mobileUpdateModel.getStoreLink() != null && !mobileUpdateModel.getStoreLink().isEmpty()) {
                    Uri uri = Uri.parse(mobileUpdateModel.getStoreLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    proceedNextSteps();
                }
            } else {
                proceedNextSteps();
            }
        }
    }

    /**
     * Builds OK and cancel buttons with result codes 80 and 81, then asks the dialog helper to
     * show the decommissioning dialog.
     */
    public void showOsVersionPopupIfNeeded() {
        List<DialogButtonVO> buttonVois = new ArrayList<>();
        Context context = mainAppContext();
        Resources resources = context.getResources();

        DialogButtonVO okDialogBtn = aDialogButtonVO()
                .isPrimary(true)
                .label(resources.getString(R.string.generic_ok_button_label_text))
                .resultCode(80)
                .build();

        DialogButtonVO cancelDialogButton = aDialogButtonVO()
                .isPrimary(false)
                .label(resources.getString(R.string.generic_cancel_button_label_text))
                .resultCode(81).build();

        buttonVois.add(okDialogBtn);
        buttonVois.add(cancelDialogButton);
        dialogHelper.showOsVersionDecommissioning();


    }
}
