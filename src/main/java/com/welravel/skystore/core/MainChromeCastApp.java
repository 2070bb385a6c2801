/*
 * Connects the app to the Google Cast framework and keeps one shared record of cast state for the
 * whole process. init checks Play Services, builds the shared CastContext and registers a
 * cast-state listener and a session listener. On each session start or resume, a message callback
 * is attached and a device-id request is sent to the receiver. The reply is saved in preferences
 * and removed again when the session ends. Activities call getCastContext to fetch the context,
 * which also records the calling activity and analytics section and may show an availability
 * dialog. isConnected needs both a connected session and a saved device id.
 */
package com.welravel.skystore.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welravel.skystore.core.controller.ChromeCast.ChromeCastAnalytics;
import com.welravel.skystore.core.controller.ChromeCast.ChromeCastMessageReceiverCallback;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.activity.BrowseActivity;
import com.welravel.skystore.core.controller.activity.ProgrammeDetailsSingletaskActivity;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.phenix.cast.ExpandedControlsActivity;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.player.PlayerApplication;
import com.welravel.skystore.support.arrow.functions.Consumer;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;

import lua.StringLookup;

public class MainChromeCastApp {
    public static final String PARAMETER_TARGET_DEVICE_CHROMECAST_KEY = null;
    public static final String PARAMETER_TARGET_DEVICE_CHROMECAST_VALUE = null;
    private static final String TAG = null;
    /**
     * Lazily created by getInstance, so every caller shares the same cast state and listeners.
     */
    private static MainChromeCastApp mainChromeCastApp;
    private final MyCastingMessageReceivedCallback chromecastReceiverController = new MyCastingMessageReceivedCallback();
    private final MySessionManagerListener mSessionManagerListener = new MySessionManagerListener();
    /**
     * Stays -1 until init runs, and -1 is not ConnectionResult.SUCCESS, so a getCastContext call
     * made before init goes to the error-dialog path.
     */
    private int playServicesAvailableResult = -1;
    private PlayerApplication application = null;
    /**
     * Present only when init found the Cast API available; isEnabled and the session callbacks
     * test this before touching cast APIs.
     */
    private Optional<CastContext> mCastContext = Optional.absent();
    /**
     * The activity last passed to getCastContext; session callbacks invalidate its options menu so
     * a cast button can redraw for the new state.
     */
    private Optional<Activity> currentActivity = Optional.absent();
    /**
     * Rewritten on every getCastContext call and sent with the availability, connect and
     * disconnect analytics events.
     */
    private String analyticsSection = "appStartup";

    static {
        // Fills this class's static string fields from the string table
        StringLookup.initStatics(MainChromeCastApp.class, 710);
    }

    private MainChromeCastApp() {
    }

    /**
     * Synchronized, so two threads racing on first use cannot build two instances with separate
     * listener registrations.
     */
    public static synchronized MainChromeCastApp getInstance() {
        if (mainChromeCastApp == null) {
            mainChromeCastApp = new MainChromeCastApp();
        }
        return mainChromeCastApp;
    }

    /**
     * Wires the listeners once and returns the same context, so init can wrap the result straight
     * in an Optional.
     */
    private CastContext initCastContext(final CastContext castContext) {
        Log.i(TAG, StringLookup.lookup(705));
        castContext.addCastStateListener(new CastStateListener() {
            @Override
            public void onCastStateChanged(int state) {
                Log.i(MainChromeCastApp.TAG, String.format(StringLookup.lookup(143), state));
                String available = "YES";
                // Cast state is reduced to an analytics label: 1 gives "NO", 3 gives an empty
                // string, and any other value, such as 2 or 4, gives "YES".
                if (state == 1) {
                    available = "NO";
                } else if (state == 3) {
                    available = "";
                }
                Log.i(MainChromeCastApp.TAG, String.format("onCastStateChanged : [available:%s]", available));
                ChromeCastAnalytics.sendChromeCastAvailableAnalytics(analyticsSection, available);
            }
        });
        // Listener is registered for CastSession only, so the callbacks in
        // MySessionManagerListener receive sessions of that type.
        castContext.getSessionManager().addSessionManagerListener(this.mSessionManagerListener, CastSession.class);
        // Covers the case where a session already exists when the app starts, which no start or
        // resume callback would report.
        Optional.fromNullable(castContext.getSessionManager().getCurrentCastSession()).ifPresent(this::initShouldAutoOpenRemote);
        return castContext;
    }

    /**
     * Opens the expanded controls when a connected session is already playing and the
     * "chromecastExternalPlay" preference is false.
     */
    private void initShouldAutoOpenRemote(CastSession currentCastSession) {
        SkyPreferences skyPreferences = SkyPreferencesModule.skyPreferences();
        boolean hasExistingSession = currentCastSession != null && currentCastSession.isConnected();
        boolean isPlaybackRunning = false;
        if (hasExistingSession) {
            // With no remote media client or no current item, isPlaybackRunning stays false.
            if (!(currentCastSession.getRemoteMediaClient() == null || currentCastSession.getRemoteMediaClient().getCurrentItem() == null)) {
                // Trace: player state 4 or 3 gives true here, state 2 gives true in the inner
                // branch, and any other state, for example 1, gives false.
                if (!(4 == currentCastSession.getRemoteMediaClient().getPlayerState() || 3 == currentCastSession.getRemoteMediaClient().getPlayerState())) {
                    if (2 == currentCastSession.getRemoteMediaClient().getPlayerState()) {
                        isPlaybackRunning = true;
                    } else {
                        isPlaybackRunning = false;
                    }
                } else {
                    isPlaybackRunning = true;
                }
            }
        }
        // Only logged; the device id does not affect whether the controls open.
        boolean hasChromecastDeviceId = !Strings.isNullOrEmpty(getReceiverDeviceId());
        Log.i(TAG, String.format("MySessionManagerListener.init()[hasExistingSession:%s][isPlaybackRunning:%s][hasChromecastDeviceId:%s]", hasExistingSession, isPlaybackRunning, hasChromecastDeviceId));
        if (isPlaybackRunning && !skyPreferences.getBoolean("chromecastExternalPlay")) {
            Log.i(TAG, "MySessionManagerListener.init() : Already Running Playback ");
            // Posted to the calling thread's looper, so the activity starts after init has
            // returned, not in the middle of listener setup.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(application, ExpandedControlsActivity.class);
                    // Intent.FLAG_ACTIVITY_NEW_TASK is required because the
                    // activity is started from the application context rather than an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(intent);
                }
            });
        }
    }

    public static Optional<Boolean> isConnected() {
        return getInstance().isConnectedAndPaired();
    }

    /**
     * Absent means casting is not initialised, which callers can tell apart from initialised but
     * not connected (false).
     */
    private Optional<Boolean> isConnectedAndPaired() {
        if (this.mCastContext.isPresent()) {
            boolean isReceiverConnected;
            CastSession currentCastSession = this.mCastContext.get().getSessionManager().getCurrentCastSession();
            if (currentCastSession == null || !currentCastSession.isConnected()) {
                isReceiverConnected = false;
            } else {
                isReceiverConnected = true;
            }
            // Short-circuits on a missing connection, so a stale saved id alone never reports
            // true. The id is only written after the receiver replies to the device-id request.
            boolean hasSavedDeviceId = isReceiverConnected && !Strings.isNullOrEmpty(getReceiverDeviceId());
            Log.i(TAG, String.format("isConnected [isReceiverConnected:%s] [hasSavedDeviceId:%s]", isReceiverConnected, hasSavedDeviceId));
            return Optional.of(hasSavedDeviceId);
        }
        return Optional.absent();
    }

    public static boolean isEnabled() {
        return getInstance().mCastContext.isPresent();
    }

    /**
     * Shows a dialog only when the initial animation has not played and the activity is a
     * BrowseActivity; otherwise each branch returns without doing anything.
     */
    private void showErrorDialog(Activity activity, int result) {
        boolean hasInitialAnimationBeenPlayed = MainAppModule.mainApp().hasInitialAnimationBeenPlayed();
        Resources resources = activity.getResources();
        ArrayList<DialogButtonVO> dialogButtons;
        switch (result) {
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                // An outdated Play Services version gets a two-button dialog whose results come
                // back to the activity under request code 1044.
                if (!hasInitialAnimationBeenPlayed && (activity instanceof BrowseActivity)) {
                    dialogButtons = new ArrayList<>();
                    dialogButtons.add(DialogButtonVO.Builder.aDialogButtonVO().resultCode(2).label(resources.getString(R.string.cancel)).build());
                    dialogButtons.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(73).label(resources.getString(R.string.chromecast_updateGoogleApi_button)).build());
                    activity.startActivityForResult(NavigationController.getSkyGenericDialogIntent(activity, resources.getString(R.string.chromecast_updateGoogleApi_title), resources.getString(R.string.chromecast_updateGoogleApi_body), AlertType.INFO, dialogButtons, 0), 1044);
                    return;
                }
                return;
            default:
                // Every other result, including -1 from a failed init, gets a single-message
                // dialog under request code 1045.
                if (!hasInitialAnimationBeenPlayed && (activity instanceof BrowseActivity)) {
                    activity.startActivityForResult(NavigationController.getSkyGenericDialogIntent(MainAppModule.mainApp().getApplicationContext(), resources.getString(R.string.chromecast_updateGoogleApi_title), resources.getString(R.string.chromecast_disableChromecast_body), AlertType.INFO), 1045);
                    return;
                }
                return;
        }
    }

    /**
     * Returns null when init did not create a context, so callers must handle null.
     */
    public CastContext getCastContext(Activity activity) {
        Log.i(TAG, String.format("getCastContext [playServicesAvailableResult:%s]", this.playServicesAvailableResult));
        this.currentActivity = Optional.of(activity);
        if (activity instanceof ProgrammeDetailsSingletaskActivity) {
            this.analyticsSection = "pdp";
        } else {
            this.analyticsSection = "appStartup";
        }
        Log.i(TAG, String.format("getCastContext [analyticsSection:%s]", this.analyticsSection));
        // Runs on every call, so each BrowseActivity that asks before the initial animation has
        // played can trigger the dialog again.
        if (this.playServicesAvailableResult != ConnectionResult.SUCCESS) {
            showErrorDialog(activity, this.playServicesAvailableResult);
        }
        return this.mCastContext.orNull();
    }

    /**
     * Returns null when the "chromecastDeviceId" key is absent; the value is written by
     * onMessageIndividualizationResult and removed when a session ends.
     */
    public String getReceiverDeviceId() {
        String deviceId = null;
        if (SkyPreferencesModule.skyPreferences().contains("chromecastDeviceId")) {
            deviceId = SkyPreferencesModule.skyPreferences().getString("chromecastDeviceId", null);
        }
        return deviceId;
    }

    /**
     * Must run before getCastContext or isConnected give useful answers. Without a successful
     * check, mCastContext stays absent.
     */
    public void init(PlayerApplication application) {
        this.application = application;
        this.playServicesAvailableResult = isCastApiAvailable(application);
        if (this.playServicesAvailableResult == ConnectionResult.SUCCESS) {
            this.mCastContext = Optional.of(initCastContext(CastContext.getSharedInstance(application)));
        }
    }

    /**
     * Returns the Play Services status code only if CastContext.getSharedInstance also succeeds;
     * any exception from it turns the result into -1.
     */
    public int isCastApiAvailable(Context appCntxt) {
        int isGooglePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appCntxt);
        try {
            CastContext.getSharedInstance(appCntxt);
            return isGooglePlayServicesAvailable;
        } catch (Exception e) {
            Log.i(TAG, String.format("init : Error : getSharedInstance exception ", e));
            return -1;
        }
    }

    /**
     * Handles the receiver's replies: it stores the device id and turns playback and concurrency
     * failures into error dialogs.
     */
    private class MyCastingMessageReceivedCallback extends ChromeCastMessageReceiverCallback {
        /**
         * The dialog is started from the application with FLAG_ACTIVITY_NEW_TASK. One receiver
         * listens for two local broadcast actions, and the first one it receives unregisters it
         * and sends the dismiss message to the current session.
         */
        private void agnosticDialogError(String title, String message) {
            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LocalBroadcastManager.getInstance(MainChromeCastApp.this.application).unregisterReceiver(this);
                    sendDismissReceiverError(MainChromeCastApp.this.mCastContext.get().getSessionManager().getCurrentCastSession());
                }
            };
            LocalBroadcastManager.getInstance(MainChromeCastApp.this.application).registerReceiver(broadcastReceiver, new IntentFilter(StringLookup.lookup(1368)));
            LocalBroadcastManager.getInstance(MainChromeCastApp.this.application).registerReceiver(broadcastReceiver, new IntentFilter("cancelClickReceiver"));
            Intent skyGenericDialogIntent = NavigationController.getSkyGenericDialogIntent(MainAppModule.mainAppContext(), title, message, AlertType.ERROR);
            skyGenericDialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainChromeCastApp.this.application.startActivity(skyGenericDialogIntent);
        }

        /**
         * Sends the request whose answer arrives later in onMessageIndividualizationResult.
         */
        private void fetchDeviceID(CastSession castSession) {
            MainChromeCastApp.this.chromecastReceiverController.sendMessageIndividualization(castSession);
        }

        private void removePersistedDeviceId() {
            SkyPreferencesModule.skyPreferences().remove("chromecastDeviceId");
        }

        @Override
        public void onMessageIndividualizationResult(String deviceId) {
            Log.i(MainChromeCastApp.TAG, String.format("ChromeCastMessageReceiverCallback.onMessageIndividualizationResult(deviceId:%s)", deviceId));
            // A null id leaves any earlier saved id in place.
            if (deviceId != null) {
                SkyPreferencesModule.skyPreferences().addOrUpdateString("chromecastDeviceId", deviceId);
            }
        }

        @Override
        public void onPlaybackError() {
            Log.w(MainChromeCastApp.TAG, "ChromeCastMessageReceiverCallback.onPlaybackError");
            agnosticDialogError("", MainChromeCastApp.this.application.getResources().getString(R.string.chromecast_playback_error_message));
        }

        @Override
        public void onConcurrencyFail() {
            Log.w(MainChromeCastApp.TAG, "ChromeCastMessageReceiverCallback.onConcurrencyFail");
            agnosticDialogError("", MainChromeCastApp.this.application.getResources().getString(R.string.concurrencyLimitReachedRental));
        }
    }

    /**
     * Keeps the options menu, the message callback and the saved device id in step with the
     * session lifecycle.
     */
    private class MySessionManagerListener implements SessionManagerListener<CastSession> {
        @Override
        public void onSessionEnded(CastSession castSession, int error) {
            Log.i(MainChromeCastApp.TAG, String.format(StringLookup.lookup(612), error));
            ChromeCastAnalytics.sendChromeCastDeviceDisconnectedAnalytics(MainChromeCastApp.this.analyticsSection);
            MainChromeCastApp.this.currentActivity.ifPresent(new Consumer<Activity>() {
                @Override
                public void accept(Activity activity) {
                    activity.invalidateOptionsMenu();
                }
            });
            // Clearing the id makes isConnected return false until a new session fetches the id
            // again.
            MainChromeCastApp.this.chromecastReceiverController.removePersistedDeviceId();
            MainChromeCastApp.this.mCastContext.ifPresent(new Consumer<CastContext>() {
                @Override
                public void accept(CastContext castContext) {
                    // Uses the ending session passed in, not the session manager's current one.
                    chromecastReceiverController.removeMessageReceiveCallback(castSession);
                }
            });
        }

        @Override
        public void onSessionEnding(CastSession castSession) {
        }

        @Override
        public void onSessionResumeFailed(CastSession castSession, int error) {
            // Resume failures are logged and reported as cast errors, but local state is left
            // unchanged.
            String toLog = String.format("SessionManagerListener.onSessionResumeFailed(error:%s)", error);
            Log.e(MainChromeCastApp.TAG, toLog);
            AnalyticsModule.firebaseAnalytics().playbackCastError(MainChromeCastApp.TAG, toLog);
        }

        @Override
        public void onSessionResumed(CastSession castSession, boolean wasSuspended) {
            Log.i(MainChromeCastApp.TAG, String.format("SessionManagerListener.onSessionResumed(wasSuspended:%s)", wasSuspended));
            MainChromeCastApp.this.currentActivity.ifPresent(new Consumer<Activity>() {
                @Override
                public void accept(Activity activity) {
                    activity.invalidateOptionsMenu();
                }
            });
            MainChromeCastApp.this.mCastContext.ifPresent(new Consumer<CastContext>() {
                @Override
                public void accept(CastContext castContext) {
                    // The callback is attached before the device-id request below, so the
                    // receiver's reply has a handler to arrive at.
                    chromecastReceiverController.addMessageReceiveCallback(castContext.getSessionManager().getCurrentCastSession());
                }
            });
            MainChromeCastApp.this.mCastContext.ifPresent(new Consumer<CastContext>() {
                @Override
                public void accept(CastContext castContext) {
                    chromecastReceiverController.fetchDeviceID(castContext.getSessionManager().getCurrentCastSession());
                }
            });
        }

        @Override
        public void onSessionResuming(CastSession castSession, String sessionId) {
        }

        @Override
        public void onSessionStartFailed(CastSession castSession, int error) {
            String toLog = String.format("SessionManagerListener.onSessionStartFailed(error:%s)", error);
            Log.e(MainChromeCastApp.TAG, toLog);
            AnalyticsModule.firebaseAnalytics().playbackCastError(MainChromeCastApp.TAG, toLog);
        }

        @Override
        public void onSessionStarted(CastSession castSession, String sessionId) {
            Log.i(MainChromeCastApp.TAG, String.format("SessionManagerListener.onSessionStarted(sessionId:%s)", sessionId));
            // Sends the connected device's model name with the analytics section recorded by
            // getCastContext.
            ChromeCastAnalytics.sendChromeCastDeviceConnectedAnalytics(MainChromeCastApp.this.analyticsSection, castSession.getCastDevice().getModelName());
            MainChromeCastApp.this.currentActivity.ifPresent(new Consumer<Activity>() {
                @Override
                public void accept(Activity activity) {
                    activity.invalidateOptionsMenu();
                }
            });
            MainChromeCastApp.this.mCastContext.ifPresent(new Consumer<CastContext>() {
                @Override
                public void accept(CastContext castContext) {
                    chromecastReceiverController.addMessageReceiveCallback(castContext.getSessionManager().getCurrentCastSession());
                }
            });
            MainChromeCastApp.this.mCastContext.ifPresent(new Consumer<CastContext>() {
                @Override
                public void accept(CastContext castContext) {
                    chromecastReceiverController.fetchDeviceID(castContext.getSessionManager().getCurrentCastSession());
                }
            });
        }

        @Override
        public void onSessionStarting(CastSession castSession) {
        }

        @Override
        public void onSessionSuspended(CastSession castSession, int reason) {
        }
    }
}
