/*
 * Plays one asset full screen by pairing a NexPlayer wrapper with a DRM agent, and fans every
 * lifecycle, playback and error event out to a list of pluggable SkyPlayerBehaviour objects.
 * onCreate reads the launch extras and builds that list. onResume starts or updates the Conviva
 * session and calls initializePlay, which creates the player and asks drmAgentWrapper for content.
 * The async reply goes to onDrmContentFetched, then setupContent, then openContent, and on to
 * onAsyncCmdComplete, where a successful open starts playback at the saved position and a start
 * completion sets the RUNNING state. Errors from every source go through handleError: the
 * errorDialogShowing flag lets one dialog through until onAlertDialogResult clears it, and onPause
 * tears the player and DRM content down with stopPlayback.
 */
package com.welravel.skystore.core.controller.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.adobe.mobile.Config;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.RateAppController;
import com.welravel.skystore.core.controller.SkyPlayerBehaviourAnalytics;
import com.welravel.skystore.core.controller.SkyPlayerBehaviourBottomBar;
import com.welravel.skystore.core.controller.SkyPlayerBehaviourCloseOnEnd;
import com.welravel.skystore.core.controller.SkyPlayerBehaviourMultiLanguage;
import com.welravel.skystore.core.controller.SkyPlayerBehaviourPlaybackPosition;
import com.welravel.skystore.core.controller.SkyPlayerBehaviourTopBar;
import com.welravel.skystore.core.controller.SkyPlayerBehaviourWatchAgain;
import com.welravel.skystore.core.controller.SkyPlayerBehaviourWatchNext;
import com.welravel.skystore.core.controller.listener.AlertDialogResultListener;
import com.welravel.skystore.core.controller.listener.ScreenMirroringListener;
import com.welravel.skystore.core.controller.listener.SkyPlayerBehaviour;
import com.welravel.skystore.core.controller.listener.SkyPlayerController;
import com.welravel.skystore.core.controller.task.DRMLicensesUpdaterTask;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.checker.InstalledAppChecker;
import com.welravel.skystore.core.model.checker.ParentalPinChecker;
import com.welravel.skystore.core.model.checker.ScreenMirroringChecker;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.receiver.Receiver;
import com.welravel.skystore.core.model.receiver.ReceiverListener;
import com.welravel.skystore.core.model.restrictor.ScreenMirroringRestriction;
import com.welravel.skystore.core.model.restrictor.ScreenShotRestriction;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.AudioManagerModule;
import com.welravel.skystore.core.module.controller.HandlerModule;
import com.welravel.skystore.core.module.controller.RateAppControllerModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.module.model.analytics.ConvivaManager;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.checker.InstalledAppCheckerModule;
import com.welravel.skystore.core.module.model.checker.ParentalPinCheckerModule;
import com.welravel.skystore.core.module.model.checker.ScreenMirroringCheckerModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.receiver.ReceiverModule;
import com.welravel.skystore.core.module.model.restrictor.ScreenMirroringRestrictionModule;
import com.welravel.skystore.core.module.model.restrictor.ScreenShotRestrictionModule;
import com.welravel.skystore.core.module.view.DialogHelperModule;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.core.phenix.consume.Blocks.PinCheck;
import com.welravel.skystore.core.phenix.consume.GroupBlock;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.util.CheckAvailableSpaceUtils;
import com.welravel.skystore.core.util.TestFairy;
import com.welravel.skystore.core.util.ViewUtils;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.core.view.DialogHelper;
import com.welravel.skystore.core.view.widget.PlayerGestureListenerOverlay;
import com.welravel.skystore.core.view.widget.SkySeekBar;
import com.welravel.skystore.models.catalog.RatingModel;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.video.PlayNext;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.player.drm.DrmAgentWrapper;
import com.welravel.skystore.player.listener.DrmContentFetchListener;
import com.welravel.skystore.player.media.NexPlayerWrapper;
import com.welravel.skystore.player.media.PowerManagementPolicy;
import com.welravel.skystore.player.module.ApplicationModule;
import com.welravel.skystore.player.module.DrmAgentWrapperModule;
import com.welravel.skystore.player.module.NexPlayerWrapperModule;
import com.welravel.skystore.player.module.PowerManagementModule;
import com.welravel.skystore.support.arrow.collections.Lists;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.FirebaseUtils;
import com.welravel.skystore.support.util.Log;
import com.welravel.skystore.support.util.ThreadUtils;
import com.lanlaza.nexplayerengine.AbstractNexPlayerActivity;
import com.lanlaza.nexplayerengine.NexCaptionRendererForWebVTT;
import com.lanlaza.nexplayerengine.NexClosedCaption;
import com.lanlaza.nexplayerengine.NexContentInformation;
import com.lanlaza.nexplayerengine.NexID3TagInformation;
import com.lanlaza.nexplayerengine.NexID3TagText;
import com.lanlaza.nexplayerengine.NexPlayer;
import com.lanlaza.nexplayerengine.NexSessionData;
import com.lanlaza.nexplayerengine.NexVideoRenderer;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMCacheInfo;
import com.lannebex.drmagent.DRMCacheState;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContentState;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMRights;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import java8.util.stream.StreamSupport;

import lua.StringLookup;
import lua.WindowFlags;

/**
 * Video player Activity
 */
public class SkyPlayerActivity extends AbstractNexPlayerActivity implements View.OnClickListener, NexVideoRenderer.IListener, DrmContentFetchListener,
                                                                            PlayerGestureListenerOverlay.OnPlayBackGestureListener, AlertDialogResultListener, ReceiverListener,
                                                                            SkyPlayerController, ScreenMirroringListener, AudioManager.OnAudioFocusChangeListener, ActivityLifecycleHelper {

    public static final String TAG = null;
    public static final String SKYSTORE_APPLICATION_NAME = null;
    public static final String X_SKY_OTT_APPLICATION_HEADER = null;
    public static final String IS_TRAILER = null;
    public static final String IS_CONNECTED = null;

    public static final String PARAM_PLAYABLE_ASSET = null;
    public static final String PARAM_ENTITLEMENT = null;
    public static final String PARAM_DOWNLOAD_AND_PLAY = null;
    public static final String PARAM_PIN_ENTERED = null;
    public static final String PARAM_CC_URL = null;
    public static final String PARAM_CC_RELEASE_URL = null;
    public static final String PARAM_CC_KEY = null;
    public static final String PARAM_PLAYBACK_POSITION = null;
    public static final String PARAM_CC_HOOK_NAME = null;
    public static final String PARAM_PLAY_NEXT = null;
    public static final String PARAM_EXTERNAL_STORAGE = null;
    public static final String PARAM_DURATION_WITHOUT_CREDITS = null;
    public static final String PARAM_TV_BOXSET = null;
    public static final String PARAM_IS_TRAILER = null;
    public static final String PARAM_PLAY_NEXT_SHOW = null;
    public static final String PARAM_AUTOPLAY_NEXT = null;
    public static final String PARAM_SESSION_ID = null;

    private static final int BUFFERING_MAX_WAIT = 0;
    private static final String STR_DATA_CHAR_SET = null;
    private static final String STR_DATA_DEFAULT = null;
    public static final int SKIP_TIME = 0;

    private static final int MILLI_SEC_CONVERSION = 0;
    private static final long DELAYED_CONTROLS_TIME_NORMAL = 0L;

    // Class-level string initialisation
    static {
        StringLookup.load(SkyPlayerActivity.class, 433);
    }

    /**
     * Wake-lock policy. It is acquired when playback starts or resumes and released on pause,
     * seek, stop and finish; releaseResources and onPause keep it held while hasWatchNext is set,
     * so the hand-off to the next episode does not let the screen sleep.
     */
    private final PowerManagementPolicy screenLocker;
    private final DrmAgentWrapper drmAgentWrapper;
    private final NexPlayerWrapper nexPlayerWrapper;
    private final AudioManager audioManager;
    private final Handler handler;
    private final DialogHelper dialogHelper;
    private final ConnectivityChecker connectivityChecker;
    private final ScreenMirroringChecker screenMirroringChecker;
    private InstalledAppChecker installedAppChecker;
    private final Receiver connectivityChangeReceiver;
    private final Receiver becomingNoisyReceiver;
    private final SkyPreferences skyPreferences;
    private final RateAppController rateAppController;
    private final ScreenShotRestriction screenShotRestriction;
    private final ScreenMirroringRestriction screenMirroringRestriction;
    private final DownloadsRepository downloadsRepository;
    private final ParentalPinChecker parentalPinChecker;
    /**
     * Built once in onCreate by getBehaviors. Every event is delivered to each entry in list
     * order, so nothing that runs before onCreate may iterate it.
     */
    private List<SkyPlayerBehaviour> behaviors;
    private Entitlement entitlement;
    private AssetPlayable playableAsset;
    /**
     * Intrinsic video size, filled in by onVideoSizeChanged and read by setPlayerOutputScaleType;
     * both stay 0 until the first size callback.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Conviva manager that starts, stops sessions and sends errors to Conviva
     */
    private ConvivaManager convivaManager;
    private View progressBar;
    private ImageView audioOnlyImageView;

    private NexVideoRenderer videoRendererView;
    private NexCaptionRendererForWebVTT captionRenderer;
    /**
     * Set by onDrmContentFetched. stopPlayback releases the content but keeps the reference, which
     * lets resumePlayer run setupContent and openContent again on the same object when the player
     * is back in state 1.
     */
    private DRMContent drmContent;
    private boolean isTrailer;
    /**
     * Created in onCreate once behaviors exists; hideControlsDelayed posts it with a 5000 ms delay
     * and cancelHideControlsDelayed removes it.
     */
    private Runnable hideControlsRunnable;
    /**
     * Set after the first startWatchNext so a second call (for example an autoplay timer and a tap
     * together) cannot launch the next asset twice.
     */
    private boolean isWatchNextLocked = false;
    /**
     * SystemClock.elapsedRealtime value stamped in onStop; onRestart turns the difference into
     * seconds away. It is -1 until the first onStop.
     */
    private long elapsedTimeWhenPlayerStopped = -1;
    /**
     * Non-null while a parental pin check started by onRestart is pending; the next onRestart only
     * clears it and skips the elapsed-time test once.
     */
    private PinCheck pinCheck = null;
    private VideoDetailModel videoDetail;
    /**
     * Set by startWatchAgain; when true, the open-complete handler starts from the seek bar
     * position instead of the stored progress, unless the bar sits at the very end.
     */
    private boolean isWatchAgainOnPlayPauseClick = false;

    /**
     * Defines the state of playback
     */
    enum PlaybackState {
        OPENING, //default starts here
        RUNNING, //onPlaybackStarted event
        STOPPED, //stopPlayback
        CLOSING, //onDestroy
    }

    /**
     * video size button
     */
    private ImageButton buttonChangeVideoSize;
    private View indicatorLanguageSettings;
    /**
     * Flag that tracks the fullscreen setting
     */
    private boolean isFullscreen = false;
    /**
     * Variable that tracks if we've displayed an error.
     */
    private volatile boolean errorDialogShowing = false;
    /**
     * Gates onPlayPauseClicked (acts only in RUNNING), resumePlayer (reopens content only after
     * OPENING) and onWindowFocusChanged (reports focus loss only in RUNNING).
     */
    private volatile PlaybackState currentState = PlaybackState.OPENING;
    /**
     * True once bitrate tracks have been configured for the current drmContent.
     * onDrmContentFetched resets it so that new content is configured exactly once, and
     * setupContent skips track setup while it is true.
     */
    private Boolean drmContentIsSetup = false;
    /**
     * Set only by startWatchNext; while true, releaseResources and onPause leave the wake locks
     * held.
     */
    private boolean hasWatchNext = false;
    private PlayNext playNext;
    /**
     * Stall detector state for onBuffering. onBufferingEnd sets lastBufferUpdate to
     * Long.MAX_VALUE, which makes now minus it negative, so no timeout can fire until
     * onBufferingBegin stamps a real time again.
     */
    private int lastBufferProgress;
    private long lastBufferUpdate;
    /**
     * Limits the 3G warning dialog to once per activity instance, on top of the per-asset flag
     * checked in handleError.
     */
    private boolean session3gWarningShown;

    /**
     * Whether to show a progress bar or not.
     */
    private volatile boolean progressBarVisible = false;
    /**
     * Posted by showProgress with a configured delay and cancelled by hideProgress. Because it
     * rechecks progressBarVisible, buffering that ends before the delay never shows the spinner.
     */
    private final Runnable progressBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressBarVisible) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * For conviva
     */
    private int sessionID = -1;
    /**
     * Set by onEndOfContent and cleared by onPlaybackStarted. While true, onResume only shows the
     * controls instead of reopening the stream.
     */
    private boolean didPlaybackEnd = false;
    /**
     * playback paused
     */
    private boolean isPaused, isPlaybackPaused = false;

    /**
     * Android creates activities through this no-argument constructor; it takes every collaborator
     * from the module factories and hands them to the injectable constructor, which other callers
     * can use to supply their own instances.
     */
    public SkyPlayerActivity() {
        this(PowerManagementModule.screenAlwaysOn(), DrmAgentWrapperModule.drmAgentWrapper(),
             NexPlayerWrapperModule.nexPlayerWrapper(), AudioManagerModule.audioManager(),
             HandlerModule.mainThreadHandler(), DialogHelperModule.skyDialogHelper(),
             ConnectivityCheckerModule.androidConnectivityChecker(), ScreenMirroringCheckerModule.screenMirroringChecker(),
             InstalledAppCheckerModule.installedAppChecker(),ReceiverModule.networkChangeReceiver(),
             ReceiverModule.becomingNoisyReceiver(), SkyPreferencesModule.skyPreferences(), RateAppControllerModule.skyRateAppController(),
             ScreenShotRestrictionModule.androidScreenShotRestriction(), ScreenMirroringRestrictionModule.screenMirroringRestriction(),
             DownloadsRepositoryModule.downloadsRepository(), AnalyticsModule.conviva(), ParentalPinCheckerModule.parentalPinChecker()
        );
    }

    /**
     * Only stores references; none of the collaborators is touched until onCreate runs.
     */
    public SkyPlayerActivity(
            PowerManagementPolicy screenLocker, DrmAgentWrapper drmAgentWrapper,
            NexPlayerWrapper nexPlayerWrapper, AudioManager audioManager,
            Handler handler, DialogHelper dialogHelper,
            ConnectivityChecker connectivityChecker, ScreenMirroringChecker screenMirroringChecker,
            InstalledAppChecker installedAppChecker,
            Receiver connectivityChangeReceiver,
            Receiver becomingNoisyReceiver, SkyPreferences skyPreferences,
            RateAppController rateAppController,
            ScreenShotRestriction screenShotRestriction,
            ScreenMirroringRestriction screenMirroringRestriction,
            DownloadsRepository downloadsRepository, ConvivaManager convivaManager, ParentalPinChecker parentalPinChecker) {
        this.screenLocker = screenLocker;
        this.drmAgentWrapper = drmAgentWrapper;
        this.nexPlayerWrapper = nexPlayerWrapper;
        this.audioManager = audioManager;
        this.handler = handler;
        this.dialogHelper = dialogHelper;
        this.connectivityChecker = connectivityChecker;
        this.screenMirroringChecker = screenMirroringChecker;
        this.installedAppChecker = installedAppChecker;
        this.connectivityChangeReceiver = connectivityChangeReceiver;
        this.becomingNoisyReceiver = becomingNoisyReceiver;
        this.skyPreferences = skyPreferences;
        this.rateAppController = rateAppController;
        this.screenShotRestriction = screenShotRestriction;
        this.screenMirroringRestriction = screenMirroringRestriction;
        this.downloadsRepository = downloadsRepository;
        this.convivaManager = convivaManager;
        this.parentalPinChecker = parentalPinChecker;
    }

    /**
     * True between onCreate/onStart/onResume and the next onPause, onSaveInstanceState, onStop or
     * onDestroy; other code reads it through canCommitTransaction before committing UI
     * transactions.
     */
    private boolean canCommitTransaction;

    @Override
    public boolean canCommitTransaction() {
        return canCommitTransaction;
    }

    public static Intent getPlayerActivityIntent(Context context, AssetPlayable assetPlayable, Entitlement entitlement, boolean isDownload,
                                                 int durationWithoutClosingCreditsInSeconds, String ccUrl, String ccReleaseUrl,
                                                 String lastPlaybackPosition, String ccKey, String hookName, boolean pinEntered,
                                                 PlayNext playNext, boolean externalStorageSelected, boolean tvBoxSet, Boolean isTrailer,
                                                 String playNextShowInSeconds, String autoPlayInSeconds, int sessionID, boolean isFullscreen) {
        // These keys must match the ones read in onCreate, getBehaviors, setupContent,
        // onReceive and initializePlay.
        Intent intent = new Intent(context, SkyPlayerActivity.class);
        // The asset key is a StringLookup entry; onCreate reads the asset through the same index,
        // so both sides must keep the same index.
        intent.putExtra(StringLookup.get(1265), assetPlayable);
        intent.putExtra("entitlement", entitlement);
        intent.putExtra("downloadandplay", isDownload);
        intent.putExtra("ccUrl", ccUrl);
        intent.putExtra("ccReleaseUrl", ccReleaseUrl);
        // Stored under a StringLookup key that getBehaviors reads back with the same index when it
        // builds the playback-position behaviour.
        intent.putExtra(StringLookup.get(1098), lastPlaybackPosition);
        intent.putExtra("ccKey", ccKey);
        intent.putExtra("hookName", hookName);
        intent.putExtra("pinEntered", pinEntered);
        intent.putExtra("playNext", playNext);
        intent.putExtra("externalStorage", externalStorageSelected);
        intent.putExtra("durationWithoutClosingCreditsInSeconds", durationWithoutClosingCreditsInSeconds);
        intent.putExtra("tvBoxSet", tvBoxSet);
        // isTrailer is a boxed Boolean; when null, onCreate's getBooleanExtra falls back to false.
        intent.putExtra("isTrailer", isTrailer);
        intent.putExtra("playNextShowInSeconds", playNextShowInSeconds);
        intent.putExtra("autoPlayInSeconds", autoPlayInSeconds);
        intent.putExtra("sessionID", sessionID);
        intent.putExtra("isFullscreen", isFullscreen);

        return intent;
    }

    @Override
    public void closePlayer() {
        // Counts toward the rate-app prompt only when the player reports a position above 0, so
        // closing before anything played does not count.
        if (nexPlayerWrapper != null && nexPlayerWrapper.getCurrentPosition() > 0) {
            rateAppController.add();
        }
        // On phones running API 27 or later this asks for portrait before finishing; tablets and
        // older releases are left alone.
        uglyHackForAndroidOreoBug(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        finish();
    }

    /**
     * Applies the requested orientation on phones running API 27 or later.
     * @param orientationCode an ActivityInfo orientation code
     */
    private void uglyHackForAndroidOreoBug(int orientationCode) {
        if (!ViewUtils.isTablet(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(orientationCode);
        }
    }

    /**
     * Posted to the UI thread. Screen mirroring is checked first, then restricted apps, and only a
     * plain DRM error stops playback here. The other two cases pause the player inside handleError
     * so playback can continue once the dialog is answered.
     */
    public void errorReceived(final DRMError drmError) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlayerError errorType = PlayerError.DRM_ERROR;
                if (screenMirroringChecker.isConnected()) {
                    errorType = PlayerError.SCREEN_MIRRORING_RESTRICTION;
                } else if (installedAppChecker.hasRestrictedAppsInstalled()) {
                    errorType = PlayerError.RESTRICTED_INSTALLED_APPS;
                } else {
                    stopPlayback();
                }

                Log.i(TAG, String.format("Received drm error: %s", drmError));

                handleError(errorType, drmError);
            }
        });
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public int getBingeWatchCounter() {
        // Read from the asset, so the count travels with the AssetPlayable built for each
        // watch-next hand-off.
        return playableAsset.getBingeWatchCounter();
    }

    @Override
    public int getContentBuffer() {
        return nexPlayerWrapper.getBufferStatus();
    }

    @Override
    public int getContentDuration() {
        return nexPlayerWrapper.getDuration();
    }

    /**
     * -1 is the sentinel used for no preferred audio track.
     */
    @Override
    public int getDefaultAudioTrack() {
        return -1;
    }

    /**
     * -2 means subtitles off; setSubtitlesTrackID also clears any caption already on screen when
     * this value is chosen.
     */
    @Override
    public int getDisabledSubtitleTrack() {
        return -2;
    }

    @Override
    public int getPos() {
        // Returns the stored progress in seconds, not the live player position.
        return playableAsset.getProgress().getProgressSeconds();
    }

    /**
     * Reports the orientation from the current display rotation when in landscape.
     */
    @Override
    public int getRequestedOrientation() {
        // ROTATION_90 is reported as LANDSCAPE and ROTATION_270 as REVERSE_LANDSCAPE; the portrait
        // rotations fall back to whatever orientation was last requested.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_90) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        if (rotation == Surface.ROTATION_270) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        return super.getRequestedOrientation();
    }

    /**
     * Render subtitles safely on the UI thread
     */
    private void renderSubsSpecial(final NexClosedCaption caption) {
        // Queued on the main handler even when already on the UI thread. The null check covers a
        // caption that arrives before onCreate has bound the renderer.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (captionRenderer != null) {
                    captionRenderer.setData(caption);
                    captionRenderer.invalidate();
                }
            }
        });
    }

    @Override
    public Resources getResources() {
        // Resource lookups made through this activity resolve against the application's Resources
        // object rather than the activity's own.
        return ApplicationModule.application().getResources();
    }

    /**
     * Convenience overloads. The extra text only reaches the behaviours' onError as the last
     * argument, for example "DRMError:NO_RIGHTS".
     */
    void handleError(PlayerError code) {
        handleError(code, "");
    }

    void handleError(PlayerError code, DRMError drmError) {
        handleError(code, String.format("DRMError:%s", drmError));
    }

    void handleError(final PlayerError error, final String message) {
        // Only the first error is handled until onAlertDialogResult clears errorDialogShowing; any
        // error raised meanwhile, or while finishing, is dropped, not queued.
        if (!errorDialogShowing && !isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // message passed to Conviva and the behaviours
                    String messageStr = "";
                    // message passed to Firebase
                    String firebaseMsg;
                    String msgTitle;
                    boolean sendConviva = false;
                    String convivaMsg = "";

                    // Raised before any dialog appears, so onAsyncCmdComplete and
                    // onPlayPauseClicked ignore player events while the dialog is up.
                    errorDialogShowing = true;
                    msgTitle = ApplicationModule.resources().getString(R.string.playbackErrorHeader);
                    // Defaults to the enum name, for example "TIMEOUT", and is passed to Firebase
                    // as the event title.
                    String analyticsMsgTitle = error.name();

                    // The storage check is handled before the specific error types
                    boolean haveAvailableSpace = CheckAvailableSpaceUtils.haveAvailableSpace();
                    if (haveAvailableSpace) {
                        firebaseMsg = getString(R.string.notEnoughSpaceToStreaming);
                        dialogHelper.showNotEnoughSpacePopup();
                        analyticsMsgTitle = "Not enough available space";
                        sendConviva = true;
                    } else {

                        // Each case picks the dialog, the user-facing message (messageStr, which
                        // also goes to behaviours), the Firebase message, and whether Conviva gets
                        // a report. Cases that leave convivaMsg empty make Conviva receive " - "
                        // followed by the message.
                        switch (error) {

                            // Uses code 55 where the other generic errors use 14. In
                            // onAlertDialogResult, result 55 tears the player down and restarts
                            // from the DRM fetch, while 14 opens a new Conviva session and
                            // resumes.
                            case ENABLE_DOWNLOAD:
                                AnalyticsForErrorMessage.PLAYBACK_ERROR_API_INVALID_ENDPOINT.setAnalyticsMessageForErrors();
                                dialogHelper.showGenericErrorCodePlayback(55, msgTitle, AnalyticsForErrorMessage.PLAYBACK_ERROR_API_INVALID_ENDPOINT.getMessage());
                                messageStr = AnalyticsForErrorMessage.PLAYBACK_ERROR_API_INVALID_ENDPOINT.getMessage();
                                firebaseMsg = messageStr;
                                sendConviva = true;
                                break;

                            case UNKNOWN:
                                AnalyticsForErrorMessage.PLAYBACK_ERROR_UNKNOWN_ERROR.setAnalyticsMessageForErrors();
                                dialogHelper.showGenericErrorCodePlayback(14, msgTitle, AnalyticsForErrorMessage.PLAYBACK_ERROR_UNKNOWN_ERROR.getMessage());
                                messageStr = AnalyticsForErrorMessage.PLAYBACK_ERROR_UNKNOWN_ERROR.getMessage();
                                firebaseMsg = messageStr;
                                sendConviva = true;
                                convivaMsg = PlayerError.UNKNOWN.name();
                                break;

                            case TIMEOUT:
                                AnalyticsForErrorMessage.PLAYBACK_ERROR_API_RESPONSE_TIMEOUT.setAnalyticsMessageForErrors();
                                dialogHelper.showGenericErrorCodePlayback(14, msgTitle, AnalyticsForErrorMessage.PLAYBACK_ERROR_API_RESPONSE_TIMEOUT.getMessage());
                                messageStr = AnalyticsForErrorMessage.PLAYBACK_ERROR_API_RESPONSE_TIMEOUT.getMessage();
                                firebaseMsg = messageStr;
                                sendConviva = true;
                                convivaMsg = PlayerError.TIMEOUT.name();
                                break;

                            // Trailers get the trailer header and message. convivaMsg reads, for
                            // example, "CONNECTION_ERROR isTrailer = true".
                            case CONNECTION_ERROR:
                                if (isTrailer) {
                                    AnalyticsForErrorMessage.TRAILER_ERROR_NETWORK_CONNECTION.setAnalyticsMessageForErrors();
                                    dialogHelper.showGenericErrorCodePlayback(14, ApplicationModule.resources().getString(R.string.trailerErrorHeader), AnalyticsForErrorMessage.TRAILER_ERROR_NETWORK_CONNECTION.getMessage());
                                    messageStr = AnalyticsForErrorMessage.TRAILER_ERROR_NETWORK_CONNECTION.getMessage();
                                } else {
                                    AnalyticsForErrorMessage.PLAYBACK_ERROR_NETWORK_CONNECTION.setAnalyticsMessageForErrors();
                                    dialogHelper.showGenericErrorCodePlayback(14, msgTitle, AnalyticsForErrorMessage.PLAYBACK_ERROR_NETWORK_CONNECTION.getMessage());
                                    messageStr = AnalyticsForErrorMessage.PLAYBACK_ERROR_NETWORK_CONNECTION.getMessage();
                                }
                                convivaMsg = String.format("%s %s %s", PlayerError.CONNECTION_ERROR.name(),
                                                           "isTrailer =", isTrailer);
                                firebaseMsg = messageStr;
                                sendConviva = true;
                                break;

                            case PARSE:
                                AnalyticsForErrorMessage.PLAYBACK_ERROR_API_MALFORMED_RESPONSE_DATA.setAnalyticsMessageForErrors();
                                dialogHelper.showGenericErrorCodePlayback(14, msgTitle, AnalyticsForErrorMessage.PLAYBACK_ERROR_API_MALFORMED_RESPONSE_DATA.getMessage());
                                messageStr = AnalyticsForErrorMessage.PLAYBACK_ERROR_API_MALFORMED_RESPONSE_DATA.getMessage();
                                firebaseMsg = messageStr;
                                sendConviva = true;
                                convivaMsg = PlayerError.PARSE.name();
                                break;

                            case INVALID_ENDPOINT:
                                AnalyticsForErrorMessage.PLAYBACK_ERROR_API_INVALID_ENDPOINT.setAnalyticsMessageForErrors();
                                dialogHelper.showGenericErrorCodePlayback(14, msgTitle, AnalyticsForErrorMessage.PLAYBACK_ERROR_API_INVALID_ENDPOINT.getMessage());
                                messageStr = AnalyticsForErrorMessage.PLAYBACK_ERROR_API_INVALID_ENDPOINT.getMessage();
                                firebaseMsg = messageStr;
                                sendConviva = true;
                                convivaMsg = PlayerError.INVALID_ENDPOINT.name();
                                break;

                            // All three DRM errors share one path: a generic dialog activity
                            // started for result with request code 1016, plus a background licence
                            // refresh. messageStr stays empty and convivaMsg lists all three names
                            // whichever one occurred.
                            case DRM_LICENSE_NO_RIGHTS:
                            case DRM_LICENSE:
                            case DRM_ERROR:
                                firebaseMsg = "DRM agent does not have any kind of licence. DRM error: " + error.toString();
                                convivaMsg = String.format("%s | %s | %s", PlayerError.DRM_LICENSE_NO_RIGHTS.name(), PlayerError.DRM_LICENSE.name(), PlayerError.DRM_ERROR.name());

                                ArrayList<DialogButtonVO> btnList = new ArrayList<>();
                                btnList.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(35).label(getString(R.string.txtOk)).build());
                                startActivityForResult(NavigationController.getSkyGenericDialogIntent(SkyPlayerActivity.this, msgTitle, getString(R.string.playbackError), AlertType.ERROR, btnList, 0), 1016);

                                ThreadUtils.parallelExecute(DRMLicensesUpdaterTask.class);
                                sendConviva = true;
                                break;

                            // No Conviva report and no behaviour message; the player is paused so
                            // protected playback does not continue while restricted apps are
                            // installed.
                            case RESTRICTED_INSTALLED_APPS:
                                dialogHelper.showRestrictedAppsInstalledError();
                                firebaseMsg = getString(R.string.errorRestrictedAppsInstalledBody);
                                pausePlayer();
                                break;

                            // Pauses rather than stops, so resumePlayer can continue once the
                            // mirror is gone; Conviva is not told.
                            case SCREEN_MIRRORING_RESTRICTION:
                                AnalyticsForErrorMessage.ERROR_HDMI_RESTRICTION_BODY.setAnalyticsMessageForErrors();
                                dialogHelper.showScreenMirroringRestrictionError();
                                pausePlayer();
                                messageStr = AnalyticsForErrorMessage.ERROR_HDMI_RESTRICTION_BODY.getMessage();
                                firebaseMsg = messageStr;
                                break;

                            // The dialog depends on connectivity at the time of the error;
                            // convivaMsg reads, for example, "OTHER - isConnected = false".
                            case OTHER:
                                boolean isConnected = connectivityChecker.isConnected();
                                if (isConnected) {
                                    AnalyticsForErrorMessage.PLAYBACK_ERROR_UNKNOWN_ERROR.setAnalyticsMessageForErrors();
                                    dialogHelper.showGenericErrorCodePlayback(14, msgTitle, AnalyticsForErrorMessage.PLAYBACK_ERROR_UNKNOWN_ERROR.getMessage());
                                    messageStr = AnalyticsForErrorMessage.PLAYBACK_ERROR_UNKNOWN_ERROR.getMessage();
                                } else {
                                    AnalyticsForErrorMessage.PLAYBACK_ERROR_NETWORK_CONNECTION.setAnalyticsMessageForErrors();
                                    dialogHelper.showGenericErrorCodePlayback(14, msgTitle, AnalyticsForErrorMessage.PLAYBACK_ERROR_NETWORK_CONNECTION.getMessage());
                                    messageStr = AnalyticsForErrorMessage.PLAYBACK_ERROR_NETWORK_CONNECTION.getMessage();
                                }
                                firebaseMsg = messageStr;
                                sendConviva = true;
                                convivaMsg = String.format("%s - %s %s", PlayerError.OTHER.name(), "isConnected =", isConnected);
                            break;

                            case ERROR_TRAILER:
                                AnalyticsForErrorMessage.TRAILER_ERROR_UNKNOWN_ERROR.setAnalyticsMessageForErrors();
                                dialogHelper.showGenericErrorCodePlayback(14, ApplicationModule.resources().getString(R.string.trailerErrorHeader), AnalyticsForErrorMessage.TRAILER_ERROR_UNKNOWN_ERROR.getMessage());
                                messageStr = AnalyticsForErrorMessage.TRAILER_ERROR_UNKNOWN_ERROR.getMessage();
                                firebaseMsg = messageStr;
                                sendConviva = true;
                                convivaMsg = PlayerError.ERROR_TRAILER.name();
                            break;

                            // Warns at most once: if the asset already records the dialog or this
                            // session has shown it, the flag is cleared and the method returns
                            // before Firebase, pausing, Conviva and the behaviours. A repeated 3G
                            // notice then changes nothing.
                            case STREAMING_OVER_3G:
                                if (!playableAsset.getUserShown3gDialog() && !session3gWarningShown) {
                                    dialogHelper.show3gConnectionWarningPopup(55, 0);
                                    session3gWarningShown = true;
                                    AnalyticsForErrorMessage.YOU_ARE_CURRENTLY_ON_3G.setAnalyticsMessageForErrors();
                                    messageStr = AnalyticsForErrorMessage.YOU_ARE_CURRENTLY_ON_3G.getMessage();
                                    firebaseMsg = messageStr;
                                } else {
                                    errorDialogShowing = false;
                                    return;
                                }
                                break;

                            // Enum values without their own case, such as
                            // PLAYER_VERIFICATION_FAILED raised by openContent, end up here:
                            // Firebase logs "undefined", Conviva is told, and no dialog is shown.
                            default:
                                firebaseMsg = "undefined";
                                sendConviva = true;
                                break;
                        }
                    }

                    // Reached for every case except the early return for an already-shown 3G
                    // warning.
                    initializeFirebaseError(analyticsMsgTitle, firebaseMsg);

                    // 3: playing
                    if (nexPlayerWrapper.isInitialized() && nexPlayerWrapper.getState() == 3) {
                        // Pauses only when the player is actually playing; pausePlayer also shows
                        // the controls and releases the wake locks.
                        pausePlayer();
                    }

                    if (sendConviva) {
                        convivaManager.sendErrorMessage(String.format("%s - %s", convivaMsg, messageStr));
                    }
                    // Every handled error ends the Conviva session. A retry with result 14 starts
                    // a fresh one through recreateConvivaSessionOnError.
                    sessionID = convivaManager.stopConvivaSession(sessionID);

                    // Behaviours are told last, with the user-facing message and the technical
                    // detail from the caller.
                    for (SkyPlayerBehaviour behavior : behaviors) {
                        behavior.onError(SkyPlayerActivity.this, error, messageStr, message);
                    }
                }
            });
        }
    }

    /**
     * Routes the error to one of three Firebase events: trailer, downloaded asset (one the
     * downloads repository knows by asset id), or streaming.
     */
    private void initializeFirebaseError(String analyticsMsgTitle, String messageStr) {

        if (isTrailer) {
            FirebaseEventLogger.setPlaybackTrailerErrorFirebase(playableAsset, analyticsMsgTitle, messageStr);
        } else {
            if (downloadsRepository.getDownloadForId(playableAsset.getAssetId()) != null) {
                FirebaseEventLogger.setPlaybackDownloadsErrorFirebase(playableAsset,analyticsMsgTitle, messageStr);
            } else {
                FirebaseEventLogger.setPlaybackStreamingErrorFirebase(playableAsset,analyticsMsgTitle, messageStr);
            }
        }
    }

    /**
     * Maps NexPlayer codes onto PlayerError. For example HTTPDOWNLOADER_ERROR_NETWORK becomes
     * CONNECTION_ERROR; any unlisted code becomes OTHER, whose dialog then depends on
     * connectivity. The detail passed on reads like "NexErrorCode:SOURCE_OPEN_TIMEOUT".
     */
    void handleError(NexPlayer.NexErrorCode errorCode) {
        PlayerError playerError;
        if (NexPlayer.NexErrorCode.SOURCE_OPEN_TIMEOUT == errorCode) {
            playerError = PlayerError.TIMEOUT;
        } else if (NexPlayer.NexErrorCode.UNKNOWN == errorCode) {
            playerError = PlayerError.UNKNOWN;
        } else if (NexPlayer.NexErrorCode.ERROR_NETWORK_PROTOCOL == errorCode || NexPlayer.NexErrorCode.HTTPDOWNLOADER_ERROR_NETWORK == errorCode) {
            playerError = PlayerError.CONNECTION_ERROR;
        } else if (NexPlayer.NexErrorCode.HTTPDOWNLOADER_ERROR_PARSE_URL == errorCode) {
            playerError = PlayerError.PARSE;
        } else if (NexPlayer.NexErrorCode.HTTPDOWNLOADER_ERROR_NETWORK_INVALID_RESPONSE == errorCode) {
            playerError = PlayerError.INVALID_ENDPOINT;
        } else {
            playerError = PlayerError.OTHER;
        }

        handleError(playerError, String.format("NexErrorCode:%s", errorCode));
    }

    @Override
    public void hideControls() {
        // Runs at once on the calling thread instead of going through the handler.
        hideControlsRunnable.run();
    }

    @Override
    public void hideControlsDelayed() {
        // Removing first restarts the countdown instead of stacking posts: each call pushes the
        // hide to 5 s from now.
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, 5000L);
    }

    @Override
    public void hideSystemUI() {
        int SDK = Build.VERSION.SDK_INT;
        // Before KitKat only the fullscreen window flag is available. From KitKat on, sticky
        // immersive mode hides both the status and navigation bars and lets them reappear only
        // briefly on a swipe.
        if (SDK < Build.VERSION_CODES.KITKAT) {
            WindowFlags.setFlags(getWindow(),
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public boolean isPlayerInitialized() {
        return nexPlayerWrapper.isInitialized();
    }

    @Override
    public boolean isPlayerPaused() {
        // 4: paused
        return !isFinishing() && nexPlayerWrapper.isPlaying() && nexPlayerWrapper.getState() == 4;
    }

    @Override
    public boolean isPlayerPlaying() {
        return nexPlayerWrapper.getState() == 3;
    }

    /**
     * Callback for alert dialogs
     */
    @Override
    public void onAlertDialogResult(int dialogId, int result, boolean neverAskAgain, Bundle args) {
        // Any dialog result re-opens the error path, so the next handleError can show a dialog
        // again.
        errorDialogShowing = false;

        // Stores false under the preference key that onReceive reads with the same lookup index,
        // which turns off the STREAMING_OVER_3G check from then on.
        if (dialogId == 13 && neverAskAgain) {
            skyPreferences.addOrUpdateBoolean(StringLookup.lookup(467), false);
        }
        // For dialog 49, every result except 2 resumes playback, unless a mirror is still
        // connected. In that case the restriction dialog is shown directly, bypassing handleError,
        // so errorDialogShowing stays false.
        if (dialogId == 49 && result != 2) {
            if (screenMirroringChecker.isConnected()) {
                dialogHelper.showScreenMirroringRestrictionError();
            } else {
                resumePlayer();
            }
            return;
        }

        // Result codes other than 22, 2, 9, 14 and 55 only clear the error flag.
        switch (result) {

            case 22:
                resumePlayer();
                break;

            case 2:
                // Result 2 is passed back to the caller before finishing.
                setResult(2);
                finish();
                break;

            case 9:
                // Opens system Settings as a new task and closes the player.
                Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                break;

            case 14:
                recreateConvivaSessionOnError();
                resumePlayer();
                break;

            // Full restart: stopPlayback closes the player and releases the DRM content, then
            // initializePlay fetches everything again.
            case 55:
                stopPlayback();
                initializePlay();
                isPlaybackPaused = false;
                break;
        }
    }

    /**
     * Called when a command is executed from NexPlayer
     */
    @Override
    public void onAsyncCmdComplete(NexPlayer nexPlayer, int command, int result, int extra1, int extra2) {
        Log.i(TAG, String.format("onAsyncCmdComplete(command:%d, result:%d) [errorDialogShowing:%s]", command, result, errorDialogShowing?"true":"false"));

        // While an error dialog is up every completion is ignored, including a successful open, so
        // playback does not start behind the dialog.
        if (errorDialogShowing) {
            return;
        }

        // Moved to the UI thread because the handlers below touch views, the seek bar and the
        // behaviours.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (command) {
                    case 1:
                    case 2:
                        // For commands 1 and 2, a NONE result starts playback and any other result
                        // goes through the NexErrorCode mapping.
                        NexPlayer.NexErrorCode error = NexPlayer.NexErrorCode.fromIntegerValue(result);
                        if (NexPlayer.NexErrorCode.NONE == error) {
                            // Not started while the activity is paused or finishing or the player
                            // is in state 1; onResume takes over in those cases.
                            if (!isFinishing() && nexPlayerWrapper.getState() != 1 && !isPaused) {
                                int movieResumePosition = playableAsset.getProgress().getProgressSeconds();
                                SkySeekBar seekBar = (SkySeekBar) getActivity().findViewById(R.id.seek_position);
                                // Seek bar progress is in seconds. For example, with a 5400000 ms
                                // duration, a bar at 5400 keeps the stored progress, while a bar
                                // at 1200 restarts from 1200 s.
                                if (isWatchAgainOnPlayPauseClick && seekBar.getProgress() != getContentDuration() / 1000) {
                                    movieResumePosition = seekBar.getProgress();
                                }
                                // Seconds become milliseconds here, so a stored progress of 125 s
                                // starts at 125000 ms.
                                nexPlayerWrapper.start(movieResumePosition * 1000);
                                for (SkyPlayerBehaviour behaviour : behaviors) {
                                    // Behaviours get name-to-id maps of the audio and subtitle
                                    // streams; the track selection is reset right after.
                                    behaviour.onOpenStreamingComplete(SkyPlayerActivity.this, getAvailableAudioStreams(nexPlayerWrapper.getContentInfo()), getAvailableSubtitlesStreams(nexPlayerWrapper.getContentInfo()));
                                }
                                nexPlayerWrapper.resetAudioSubtitleTracks();
                            }
                        } else {
                            Log.e(TAG, String.format("Could not open content: %s", error));
                            handleError(error);
                        }
                        break;
                    case 5:
                    case 6:
                    case 7:
                        // Commands 5, 6 and 7 all count as playback started. A completion arriving
                        // after the player was released is only logged as a non-fatal.
                        if (nexPlayerWrapper.isInitialized()) {
                            onPlaybackStarted();
                        } else {
                            FirebaseEventLogger.logNonFatal(new IllegalStateException("NexPlayerWrapper is not initialized !"));
                        }
                        break;
                    case 8:
                        for (SkyPlayerBehaviour behaviour : behaviors) {
                            behaviour.onPlaybackStopped(SkyPlayerActivity.this);
                        }
                        // Clears the last frame so a stopped player does not leave a still image
                        // on screen.
                        videoRendererView.clearCanvas();
                        break;
                    case 9:
                        for (SkyPlayerBehaviour behaviour : behaviors) {
                            behaviour.onPlaybackPaused(SkyPlayerActivity.this);
                        }
                        break;
                    case 10:
                        for (SkyPlayerBehaviour behaviour : behaviors) {
                            behaviour.onPlaybackResumed(SkyPlayerActivity.this);
                        }
                        break;
                    // Closes the Conviva seek started in seekTo, then resumes. A seek made while
                    // paused therefore ends in playback.
                    case 11:
                        convivaManager.sendPlayerSeekEnd();
                        resumePlayer();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * To come back or not from playing if we have lost focus
     * @param focusChange
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Any gain resumes through resumePlayer, which may reopen content. Any loss, including
        // transient and duck-able losses, pauses instead of lowering the volume.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                //returning back to the app
                resumePlayer();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                //losing focus of the audio is when we are interrupted or when we leave the app
                pausePlayer();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Goes through closePlayer so the rate-app count and the phone orientation reset also
        // apply to back navigation.
        closePlayer();
    }

    /**
     * Raises a timeout when the buffer progress has not changed for 20 seconds
     * @param nexPlayer The NexPlayer instance
     * @param percent Percent of buffer progress
     */
    @Override
    public void onBuffering(NexPlayer nexPlayer, final int percent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // Example: progress stuck at 40 percent since t=0 and a callback at t=21000 gives
                // 21000 > 20000, which raises TIMEOUT. Any change in percent restarts the 20 s
                // window.
                if (lastBufferProgress == percent) {
                    if (now - lastBufferUpdate > 20000L) {
                        handleError(PlayerError.TIMEOUT, "AbstractNexPlayerActivity.onBuffering");
                        return;
                    }
                } else {
                    lastBufferUpdate = now;
                }
                lastBufferProgress = percent;
            }
        });
    }

    /**
     * @param mp The NexPlayer instance
     */
    @Override
    public void onBufferingBegin(final NexPlayer mp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts the stall window now and schedules the delayed spinner.
                lastBufferUpdate = System.currentTimeMillis();
                lastBufferProgress = 0;
                showProgress();
            }
        });
    }

    /**
     * @param nexPlayer The NexPlayer instance
     */
    @Override
    public void onBufferingEnd(NexPlayer nexPlayer) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lastBufferProgress = 0;
                // Long.MAX_VALUE turns off the stall check until the next onBufferingBegin.
                lastBufferUpdate = Long.MAX_VALUE;
                hideProgress();
                hideControlsDelayed();
            }
        });
    }

    /**
     * Button to go between full screen mode and non fullscreen mode
     */
    private void onChangeVideoSizeClicked() {
        // onCreate also calls this when the isFullscreen extra is set, flipping the default false
        // to true. Each toggle swaps the icon, moves the caption window's bottom margin (115 or 0)
        // and recomputes the output rectangle.
        isFullscreen = !isFullscreen;
        if (isFullscreen) {
            buttonChangeVideoSize.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_linear_minimise));

            captionRenderer.setWindowMargin(0,0,0,115);

        } else {
            buttonChangeVideoSize.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_linear_maximise));
            captionRenderer.setWindowMargin(0,0,0,0);

        }
        setPlayerOutputScaleType();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.video_view) {
            toggleDisplayOfControls();
        } else if (viewId == R.id.btn_change_video_size) {
            onChangeVideoSizeClicked();
            // The size button also restarts the 5 s hide timer so the controls stay visible
            // briefly after the change.
            hideControlsDelayed();
        }
    }

    /**
     * Main method for initializing the player.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before anything else so behaviours created below can commit UI transactions during
        // their own setup.
        canCommitTransaction = true;

        // playableAsset is dereferenced right away (getVideoDetail and getSlug), so every
        // launching intent must carry it.
        playableAsset = getIntent().getParcelableExtra(StringLookup.get(1265));
        entitlement = getIntent().getParcelableExtra("entitlement");
        playNext = getIntent().getParcelableExtra("playNext");
        isTrailer = getIntent().getBooleanExtra("isTrailer", false);
        // Default -1 makes onResume open a new Conviva session; a passed-in id is reused and only
        // its metadata is updated.
        sessionID = getIntent().getIntExtra("sessionID", -1);
        // Must be resolved before getBehaviors, which adds the multi-language behaviour only when
        // this detail lists audio or subtitles.
        videoDetail = getVideoDetail(playableAsset);

        FirebaseUtils.addOrUpdateCrashKey("movie_played", playableAsset.getSlug());

        int contentViewLayout = R.layout.activity_player;
        setContentView(contentViewLayout);

        dialogHelper.initialize(this);

        videoRendererView = (NexVideoRenderer) findViewById(R.id.video_view);
        audioOnlyImageView = (ImageView) findViewById(R.id.img_audio_only);
        captionRenderer = (NexCaptionRendererForWebVTT) findViewById(R.id.webvtt_subtitle_renderer);
        buttonChangeVideoSize = (ImageButton) findViewById(R.id.btn_change_video_size);
        indicatorLanguageSettings = findViewById(R.id.view_playback_tracks_indicator);
        PlayerGestureListenerOverlay playerGestureListener = (PlayerGestureListenerOverlay) findViewById(R.id.player_gesture_mask);
        progressBar = findViewById(R.id.prg_buffering);
        audioOnlyImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.audio_only_3color));
        audioOnlyImageView.setVisibility(View.INVISIBLE);
        buttonChangeVideoSize.setOnClickListener(this);

        // Routes taps, double taps and skip gestures back to the OnPlayBackGestureListener methods
        // of this activity.
        playerGestureListener.initialize(this);
        initializeVideoRendererView();

        screenShotRestriction.initialize(getWindow());

        // Built after the views are bound and after isTrailer and playNext are read, because both
        // decide which behaviours are included.
        behaviors = getBehaviors();

        for (SkyPlayerBehaviour behaviour : behaviors) {
            behaviour.onActivityCreate(this, playableAsset, videoDetail);
        }

        // Hiding asks every behaviour to hide its controls and then re-hides the system bars.
        hideControlsRunnable = new Runnable() {
            @Override
            public void run() {
                for (SkyPlayerBehaviour behaviour : behaviors) {
                    behaviour.hideControls(SkyPlayerActivity.this);
                }
                hideSystemUI();
            }
        };

        final Intent playerIntent = getIntent();
        if ( playerIntent.getBooleanExtra("isFullscreen", false) ) {
            onChangeVideoSizeClicked();
        }

        TestFairy.alwaysHideView(R.id.video_view);
    }

    /**
     * Builds the list of behaviours for the current content
     */
    private List<SkyPlayerBehaviour> getBehaviors() {
        // Order matters: every event loop walks this list front to back, so the bars and analytics
        // always react before the optional behaviours.
        List<SkyPlayerBehaviour> behaviourList = Lists.newArrayList(new SkyPlayerBehaviour[0]);
        behaviourList.add(new SkyPlayerBehaviourTopBar());
        behaviourList.add(new SkyPlayerBehaviourBottomBar());
        behaviourList.add(new SkyPlayerBehaviourAnalytics());
        // Trailers get no position tracking. For other content the behaviour receives the saved
        // position, the caption URLs, key and hook name, and the download flag from the launch
        // extras.
        if (!isTrailer) {
            behaviourList.add(new SkyPlayerBehaviourPlaybackPosition(this, nexPlayerWrapper,
                    getIntent().getStringExtra(StringLookup.get(1098)), getIntent().getStringExtra("ccUrl"),
                    getIntent().getStringExtra("ccReleaseUrl"), getIntent().getStringExtra("hookName"),
                    getIntent().getStringExtra("ccKey"), getIntent().getBooleanExtra("downloadandplay", false)));
        }
        if (videoDetail != null && (videoDetail.getAudio() != null || videoDetail.getSubtitles() != null)) {
            behaviourList.add(new SkyPlayerBehaviourMultiLanguage());
        }
        // Exactly one end-of-content behaviour is added: WatchNext when a next item exists,
        // CloseOnEnd for box sets, otherwise WatchAgain. hideWatchAgainContainer therefore only
        // has effect in the last case.
        if (playNext != null) {
            behaviourList.add(new SkyPlayerBehaviourWatchNext());
        } else if (getIntent().getBooleanExtra("tvBoxSet", false)) {
            behaviourList.add(new SkyPlayerBehaviourCloseOnEnd());
        } else {
            behaviourList.add(new SkyPlayerBehaviourWatchAgain());
        }
        for (SkyPlayerBehaviour behaviour : behaviourList) {
            Log.i(TAG, String.format("behaviors[%s]", behaviour.getClass().getName()));
        }
        return behaviourList;
    }

    private void initializeVideoRendererView() {
        // Clicks return to onClick and renderer events (size changes, first render) return to the
        // IListener methods here.
        videoRendererView.setSurfaceSecure(true);
        videoRendererView.setVisibility(View.VISIBLE);
        videoRendererView.setOnClickListener(this);
        videoRendererView.setListener(this);
    }

    private VideoDetailModel getVideoDetail(AssetPlayable playableAsset) {
        // Prefers the detail on the asset and falls back to the stored download's; null means no
        // multi-language behaviour.
        if (playableAsset.getVideoDetail() != null) {
            return playableAsset.getVideoDetail();
        } else {
            DrmDownload downloadForId = downloadsRepository.getDownloadForId(playableAsset.getAssetId());
            if (downloadForId != null) {
                return downloadForId.getVideoDetail();
            } else {
                return null;
            }
        }
    }

    @Override
    public void onDataInactivityTimeOut(NexPlayer nexPlayer) {
        // Only raised while playing (state 3); inactivity while paused or stopped is ignored.
        if (nexPlayerWrapper.isInitialized() && nexPlayerWrapper.getState() == 3) {
            handleError(PlayerError.TIMEOUT, String.format("AbstractNexPlayerActivity.onDataInactivityTimeOut [nexPlayerWrapper.getState:%s]", nexPlayerWrapper.getState()));
        }
    }

    @Override
    public void onDataInactivityTimeOutWarning(NexPlayer nexPlayer) {

    }

    @Override
    public void onDestroy() {
        // CLOSING is set before releaseResources so nothing that runs during teardown treats the
        // player as running; releaseResources stops playback only if the player is still
        // initialized.
        canCommitTransaction = false;
        currentState = PlaybackState.CLOSING;
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onDisplayedRectChanged() {

    }

    @Override
    public void onDoubleTap() {
        // Double tap acts exactly like the play/pause button.
        onPlayPauseClicked();
    }

    /**
     * Callback that is executed when DRM content has been fetched. Sets up the content and opens it.
     *
     * @param drmAgentContent DRM content that has been fetched.
     * @param showWarning     Warning flag from the fetch.
     * @param contentErrors   A list of errors that have occurred during the content fetch.
     */
    @Override
    public void onDrmContentFetched(DRMContent drmAgentContent, boolean showWarning, List<String> contentErrors) {
        Log.i(TAG, String.format("onDrmContentFetched(currentState:%s)(playerState:%s)", currentState, nexPlayerWrapper.getState()));
        // Ignored when finishing or when the player was released in the meantime, for example by
        // onPause before the fetch returned.
        if (!isFinishing() && nexPlayerWrapper.isInitialized() ){
            drmContent = drmAgentContent;
            drmContentIsSetup = false;
            Optional<PlayerError> playerError = setupContent();
            // Conviva is attached before opening so the open itself is measured. A DRM_LICENSE
            // result shows nothing, because setupContent has already blocked the download and
            // started a licence refresh.
            if ( !playerError.isPresent() ) {
                attachConvivaToPlayer();
                openContent();
            } else if ( !playerError.get().equals(PlayerError.DRM_LICENSE) ) {
                handleError(playerError.get(), "DrmContentFetchListener.onDrmContentFetched");
            }
        }
    }

    /**
     * Callback method when the DrmContentFetchListener fails to fetch the content
     */
    @Override
    public void onDrmContentFetchingFailure(DRMError drmError) {
        Log.i(TAG, String.format("onDrmContentFetchingFailure(currentState:%s)", currentState));
        PlayerError playerError;
        // IO_HTTP_ERROR maps to a connection error, any other failure on a trailer to
        // ERROR_TRAILER, and the rest to DRM_ERROR. A null error also falls through, giving
        // "DRMError:null".
        if (drmError != null && DRMError.IO_HTTP_ERROR == drmError) {
            playerError = PlayerError.CONNECTION_ERROR;
        } else if (isTrailer) {
            playerError = PlayerError.ERROR_TRAILER;
        } else {
            playerError = PlayerError.DRM_ERROR;
        }
        handleError(playerError, drmError);
    }

    @Override
    public void onEndOfContent(NexPlayer nexPlayer) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The player is released first; the flag then makes onResume show the controls
                // instead of reopening, and the behaviours choose what follows (next episode,
                // watch again or close).
                releaseResources();
                didPlaybackEnd = true;
                for (SkyPlayerBehaviour behaviour : behaviors) {
                    behaviour.onPlaybackEndOfContent(SkyPlayerActivity.this);
                }
            }
        });
    }

    @Override
    public void onError(NexPlayer nexPlayer, NexPlayer.NexErrorCode errorCode) {
        Log.i(TAG, String.format("NexPlayer error: %1$s, %2$s", errorCode.getDesc(), errorCode.name()));
        handleError(errorCode);
    }

    @Override
    public void onFirstVideoRenderCreate() {
        setPlayerOutputScaleType();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Media play, pause, play/pause and headset hook keys all toggle and consume the event;
        // every other key keeps the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                onPlayPauseClicked();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Presses the interface button to toggle between play or pause
     */
    @Override
    public void onPlayPauseClicked() {
        // Ignored while an error dialog is up, before the player exists, and until
        // onPlaybackStarted has set RUNNING.
        if (!errorDialogShowing && nexPlayerWrapper.isInitialized() && currentState == PlaybackState.RUNNING) {
            // 4: paused
            if (nexPlayerWrapper.getState() == 4) {

                // Protected content rechecks mirroring and restricted apps before resuming;
                // unprotected content resumes without these checks.
                if (drmContent.isProtected()) {

                    if (screenMirroringChecker.isConnected()) {
                        handleError(PlayerError.SCREEN_MIRRORING_RESTRICTION);
                    } else if (installedAppChecker.hasRestrictedAppsInstalled()) {
                        handleError(PlayerError.RESTRICTED_INSTALLED_APPS);
                    } else {
                        // Audio focus is requested before resuming so that a later focus loss
                        // reaches onAudioFocusChange and pauses.
                        audioManager.requestAudioFocus(SkyPlayerActivity.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        for (SkyPlayerBehaviour behaviour : behaviors) {
                            behaviour.onPlaybackResumed(SkyPlayerActivity.this);
                        }
                        nexPlayerWrapper.resume();
                        isPlaybackPaused = false;
                        screenLocker.acquireLocks();
                    }

                } else {
                    audioManager.requestAudioFocus(SkyPlayerActivity.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    for (SkyPlayerBehaviour behaviour : behaviors) {
                        behaviour.onPlaybackResumed(SkyPlayerActivity.this);
                    }
                    nexPlayerWrapper.resume();
                    isPlaybackPaused = false;
                    screenLocker.acquireLocks();
                }

                hideControlsDelayed();

            // 2: stopped
            } else if (nexPlayerWrapper.getState() == 2) {

                // From the stopped state the content is fetched again through initializePlay
                // instead of resumed.
                if (drmContent.isProtected()) {

                    if (screenMirroringChecker.isConnected()) {
                        handleError(PlayerError.SCREEN_MIRRORING_RESTRICTION);
                    } else if (installedAppChecker.hasRestrictedAppsInstalled()) {
                        handleError(PlayerError.RESTRICTED_INSTALLED_APPS);
                    } else {
                        initializePlay();
                        isPlaybackPaused = false;
                        screenLocker.acquireLocks();
                    }
                } else {
                    initializePlay();
                    isPlaybackPaused = false;
                    screenLocker.acquireLocks();
                }

                hideControlsDelayed();

            // 3: playing
            } else if (nexPlayerWrapper.getState() == 3) {
                pausePlayer();
            }
        }
    }

    @Override
    protected void onPause() {
        canCommitTransaction = false;
        // Marks the activity paused before stopPlayback, so an open completion that is still in
        // flight will not start playback.
        isPaused = true;

        // On phones with API 27 or later, sensor portrait is requested while pausing; onResume
        // asks for sensor landscape again.
        uglyHackForAndroidOreoBug(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        audioManager.abandonAudioFocus(this);
        connectivityChangeReceiver.disable();
        becomingNoisyReceiver.disable();
        screenMirroringRestriction.release();
        for (SkyPlayerBehaviour behaviour : behaviors) {
            behaviour.onActivityPause(this);
        }
        // The player is always torn down on pause: stopPlayback closes it, releases the DRM
        // content and ends the Conviva session.
        stopPlayback();
        Config.pauseCollectingLifecycleData();
        if (!hasWatchNext) {
            screenLocker.releaseLocks();
        }
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Checked after every resume; the player closes whenever the app's isSecure check fails.
        if (!MainAppModule.mainApp().isSecure()) {
            finish();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent, BroadcastReceiver br) {

        // The first matching branch wins. Becoming noisy (for example headphones unplugged) always
        // pauses; the connectivity branches never apply to download-and-play or trailers.
        if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            pausePlayer();

        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)
                   && skyPreferences.getBoolean(StringLookup.lookup(467), true) &&
                   connectivityChecker.isConnectedMobileData()
                   && !getIntent().getBooleanExtra("downloadandplay", false)
                   && !isTrailer) {
            // Streaming on mobile data while the warning preference is on raises the 3G warning,
            // which handleError limits to once.
            handleError(PlayerError.STREAMING_OVER_3G);

        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && (connectivityChecker.isConnected() && !getIntent().getBooleanExtra("downloadandplay", false) && !isTrailer)) {
            // isDownload is always false here because the branch condition already required the
            // extra to be false.
            boolean isDownload = getIntent().getBooleanExtra("downloadandplay", false);
            convivaManager.updateSessionMetadata(sessionID, playableAsset, isDownload, false);

        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && (!connectivityChecker.isConnected() && !getIntent().getBooleanExtra("downloadandplay", false) && !isTrailer)) {
            boolean isDownload = getIntent().getBooleanExtra("downloadandplay", false);
            convivaManager.updateSessionMetadata(sessionID, playableAsset, isDownload, true);
        }

    }

    @Override
    public void onRecovery(NexPlayer nexPlayer, int recoveryCode, int recoveryAction1, Object recoveryAction2) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // The restart that follows a pin check only clears the pending check and does not measure
        // the elapsed time again.
        if (pinCheck != null) {
            pinCheck = null;

        } else {
            long playerTimeStoppedInSeconds = -1;
            long playbackResumeInSeconds = -1;

            // Example: stopped at 100000 ms elapsed, restarted at 400000 ms, gives 300 s away. A
            // stop shorter than 1 s rounds to 0.
            if (elapsedTimeWhenPlayerStopped > 0) {
                playerTimeStoppedInSeconds = (SystemClock.elapsedRealtime() - elapsedTimeWhenPlayerStopped) / 1000;
            }

            playbackResumeInSeconds = EnvironmentHelper.getPlaybackResume(this);

            // Both values must be positive or the player closes, and 300 s away against a 600 s
            // resume window asks for the pin. With the window at 300 s or less, the player closes
            // instead. A null or empty ratings list keeps playing without a pin.
            if (playerTimeStoppedInSeconds > 0 && playbackResumeInSeconds > 0) {
                if (playerTimeStoppedInSeconds >= playbackResumeInSeconds) {
                    closePlayer();

                } else {
                    List<RatingModel> ratings = playableAsset.getRatings();

                    if (ratings != null && ratings.size() > 0) {
                        if (ratings.get(0) != null) {
                            String ratingId = ratings.get(0).getId();

                            if (ratingId != null && !ratingId.isEmpty()) {
                                // Only a first rating with a non-empty id triggers a pin check;
                                // failing it closes the player, and an empty id keeps playing.
                                pinCheck = new PinCheck(parentalPinChecker, ratingId, false, this, true);
                                new GroupBlock(pinCheck)
                                        .onFail(block -> closePlayer())
                                        .onComplete(block -> {})
                                        .run();
                            }
                        } else {
                            // A null first rating closes the player.
                            closePlayer();
                        }
                    }
                }

            } else {
                closePlayer();
            }
        }
    }

    @Override
    protected void onResume() {
        canCommitTransaction = true;
        super.onResume();

        uglyHackForAndroidOreoBug(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        Config.collectLifecycleData();

        hideSystemUI();

        // Cleared before initializePlay so the coming open completion is allowed to start
        // playback.
        isPaused = false;

        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        connectivityChangeReceiver.setListener(this);
        becomingNoisyReceiver.setListener(this);
        // Registers this activity as the listener; a detected secondary screen calls
        // onSecondaryScreenConnected.
        screenMirroringRestriction.initialize(drmAgentWrapper, this);

        // Trailers never get a Conviva session; other content starts one when sessionID is -1 or
        // updates the metadata of the existing one with the current offline state.
        if (!isTrailer) {
            boolean isDownload = getIntent().getBooleanExtra("downloadandplay", false);
            if (sessionID == -1) {
                // Start Overall video session
                startConviva(isDownload);
            } else {
                // Update session metadata
                boolean isOffline = !connectivityChecker.isConnected();
                convivaManager.updateSessionMetadata(sessionID, playableAsset, isDownload, isOffline);
            }
        }

        // 2: stopped, 4: paused
        if (didPlaybackEnd || (nexPlayerWrapper.isInitialized() && nexPlayerWrapper.getState() == 2) || (nexPlayerWrapper.isInitialized() && nexPlayerWrapper.getState() == 4)) {
            showControls(false);
        } else {
            initializePlay();
            screenLocker.acquireLocks();
        }
        for (SkyPlayerBehaviour behaviour : behaviors) {
            behaviour.onActivityResume(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Cleared before super because fragment transactions committed after the state is saved
        // throw IllegalStateException.
        canCommitTransaction = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSecondaryScreenConnected() {
        // A second screen is treated as a DRM NO_RIGHTS error; errorReceived then reports it as a
        // mirroring restriction if the checker sees the connection.
        errorReceived(DRMError.NO_RIGHTS);
    }

    @Override
    public void onSessionData(NexPlayer nexPlayer, NexSessionData[] nexSessionData) {

    }

    @Override
    public void onSingleTap() {
        boolean anyShown = false;

        // The non-short-circuit |= gives every behaviour the tap; controls toggle only when none
        // of them handled it.
        for (SkyPlayerBehaviour behaviour : behaviors) {
            anyShown |= behaviour.onSingleTap(this);
        }

        if (!anyShown) {
            toggleDisplayOfControls();
        }
    }

    @Override
    public void onSizeChanged() {
        setPlayerOutputScaleType();
    }

    @Override
    public void onSkipBackward() {
        onSkip(false);
    }

    @Override
    public void onSkipForward() {
        onSkip(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Behaviours are started before the commit flag is set.
        for (SkyPlayerBehaviour behaviour : behaviors) {
            behaviour.onActivityStart(this);
        }
        canCommitTransaction = true;
    }

    @Override
    public void onStartVideoTask(NexPlayer nexPlayer) {
        // First video frame: the spinner goes away and the controls get their 5 s hide timer.
        hideProgress();
        hideControlsDelayed();
    }

    @Override
    protected void onStop() {
        canCommitTransaction = false;
        // Elapsed-realtime stamp that onRestart uses to decide between closing, asking for the
        // pin, or continuing.
        elapsedTimeWhenPlayerStopped = SystemClock.elapsedRealtime();

        super.onStop();
    }

    @Override
    public void onTextRenderRender(NexPlayer nexPlayer, int trackId, final NexClosedCaption closedCaption) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only text type 48 is rendered, then hops again to the handler through
                // renderSubsSpecial. Any other type is logged as a non-fatal with the asset id and
                // dropped.
                if (closedCaption.getTextType() == 48) {
                    renderSubsSpecial(closedCaption);
                } else {
                    FirebaseEventLogger.logNonFatal(new IllegalStateException(playableAsset.getAssetId() + " has invalid subtitles."));
                }
            }
        });
    }

    /**
     * For all of our custom behaviours to do things whilst static or playing
     * @param nexPlayer The NexPlayer instance
     * @param time current playback time
     */
    @Override
    public void onTime(NexPlayer nexPlayer, final int time) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each playback time tick reaches every behaviour on the UI thread, in the units
                // the player reports.
                for (SkyPlayerBehaviour behaviour : behaviors) {
                    behaviour.onPlaybackTime(SkyPlayerActivity.this, time);
                }
            }
        });
    }

    @Override
    public void onTimedMetaRenderRender(NexPlayer nexPlayer, NexID3TagInformation nexID3TagInformation) {

    }

    @Override
    public void onTrackDown(NexPlayer nexPlayer, int trackType, int bitrate) {

    }

    @Override
    public void onVideoRenderCreate(NexPlayer nexPlayer, int width, int height, Object canvas) {
        // Not in use.
    }

    @Override
    public void onVideoRenderRender(NexPlayer nexPlayer) {

    }

    @Override
    public void onVideoSizeChanged() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Show the size button and move the language indicator when the video does not fill the view
                Point videoSize = new Point();
                videoRendererView.getVideoSize(videoSize);
                videoWidth = videoSize.x;
                videoHeight = videoSize.y;

                // Example: view 1920x1080 with video 1920x800 gives scales 1.0 and 1.35. They
                // differ by 0.35, so the size button shows and the language indicator moves left
                // to make room. A 1920x1080 video gives equal scales and hides the button.
                float videoScale = (float) videoRendererView.getWidth() / (float) videoWidth;
                float videoHeightScale = (float) videoRendererView.getHeight() / (float) videoHeight;

                if ((Math.abs(videoScale - videoHeightScale) < 0.1)) {
                    buttonChangeVideoSize.setVisibility(View.GONE);
                } else {
                    buttonChangeVideoSize.setVisibility(View.VISIBLE);

                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicatorLanguageSettings.getLayoutParams();
                    int newRightMargin = getApplicationContext().getResources().getDimensionPixelSize(R.dimen.player_control_tracks_indicator_marginRight_Double);
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, newRightMargin, layoutParams.bottomMargin);

                }
            }
        });
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Only a loss of focus while RUNNING is passed on; gaining focus and focus changes in
        // other states are ignored.
        if (!hasFocus && currentState == PlaybackState.RUNNING) {
            for (SkyPlayerBehaviour behaviour : behaviors) {
                behaviour.onActivityWindowFocusChanged(this);
            }
        }
    }

    private void onSkip(boolean isForward) {
        // Skips by 10 seconds either way.
        final int factor = (isForward) ? 10 : -10;

        final String label;
        if (isForward) {
            label = getString(R.string.playerSkipForward);
        } else {
            label = getString(R.string.playerSkipBackward);
        }

        Toast toast = Toast.makeText(SkyPlayerActivity.this, label, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        // Skip seek position by 10 seconds
        int currentPositionMs = nexPlayerWrapper.getCurrentPosition();
        if (currentPositionMs > 0) {
            seekTo((currentPositionMs / 1000) + factor);
        }
    }

    private void onPlaybackStarted() {
        // RUNNING is set first, which is what enables onPlayPauseClicked.
        currentState = PlaybackState.RUNNING;
        didPlaybackEnd = false;

        // A connected mirror or restricted apps raise a dialog that also pauses the player.
        if (screenMirroringChecker.isConnected()) {
            handleError(PlayerError.SCREEN_MIRRORING_RESTRICTION);
        } else if (installedAppChecker.hasRestrictedAppsInstalled()) {
            handleError(PlayerError.RESTRICTED_INSTALLED_APPS);
        }

        NexContentInformation info = nexPlayerWrapper.getContentInfo();
        // A pause requested before the start completed is applied again now.
        if (isPlaybackPaused) {
            pausePlayer();
        }

        // Behaviours receive the stream maps built from the same content info that drives the
        // audio-only overlay.
        StreamSupport.stream(behaviors).forEach( b -> b.onPlaybackStarted(this, getAvailableAudioStreams(info), getAvailableSubtitlesStreams(info)));

        handlePossibleImageOverlay(info);
    }

    private HashMap<String, Integer> getAvailableAudioStreams(NexContentInformation info) {
        return getAvailableStreams(info, 0);
    }

    private HashMap<String, Integer> getAvailableSubtitlesStreams(NexContentInformation info) {
        return getAvailableStreams(info, 2);
    }

    private HashMap<String, Integer> getAvailableStreams(NexContentInformation info, int streamType) {
        HashMap<String, Integer> streams = new HashMap<>();
        // Callers pass type 0 for audio and 2 for subtitles. Streams are keyed by name, so a later
        // stream with the same name replaces the earlier id, and nameless streams all collapse
        // into one "(null)" entry.
        for (int i = 0; i < info.mStreamNum; i++) {
            int id = info.mArrStreamInformation[i].mID;
            String name = getStringData(info.mArrStreamInformation[i].mName);

            if (info.mArrStreamInformation[i].mType == streamType) {
                streams.put(name, id);
            }
        }
        return streams;
    }

    private String getStringData(NexID3TagText text) {
        if (text != null) {
            try {
                // Tag bytes are decoded as EUC-KR; a null tag or an unsupported charset yields
                // "(null)".
                return new String(text.getTextData(), 0, text.getTextData().length, "EUC-KR");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "(null)";
    }

    private void handlePossibleImageOverlay(NexContentInformation info) {
        //display the ID3 picture if we are playing audio only content
        if (info != null && info.mMediaType == 0x01) {
            if (info.mID3Tag == null || info.mID3Tag.getPicture() == null) {
                audioOnlyImageView.setVisibility(View.VISIBLE);
            } else {
                byte byteArray[] = info.mID3Tag.getPicture().getPictureData();
                Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                audioOnlyImageView.setImageBitmap(bm);
                audioOnlyImageView.setVisibility(View.VISIBLE);
            }
        } else {
            audioOnlyImageView.setVisibility(View.GONE);
        }
    }

    private void hideWatchAgainContainer() {
        // Only WatchAgain behaviours have a container to hide; with WatchNext or CloseOnEnd the
        // loop does nothing.
        for (SkyPlayerBehaviour behaviour : behaviors) {
            if (behaviour instanceof SkyPlayerBehaviourWatchAgain) {
                ((SkyPlayerBehaviourWatchAgain) behaviour).hideWatchAgainContainer();
            }
        }
    }

    /**
     * Pauses the player and shows the controls
     */
    @Override
    public void pausePlayer() {
        if ( nexPlayerWrapper.isInitialized() ){
            nexPlayerWrapper.pause();
            // The flag lets onPlaybackStarted pause again, and cancelling the hide timer keeps the
            // controls on screen for as long as the player is paused.
            isPlaybackPaused = true;
            cancelHideControlsDelayed();
            showControls(false);
        }
        // Wake locks are released even when there is no player to pause.
        screenLocker.releaseLocks();
    }

    protected void releaseResources() {
        // Skips stopPlayback when the player is already gone, for example after onPause.
        if (nexPlayerWrapper.isInitialized()) {
            stopPlayback();
        }
        if (!hasWatchNext) {
            screenLocker.releaseLocks();
        }
    }

    @Override
    public void resetAudioTracksAndSubtitles() {
        Log.i(TAG,"resetAudioTracksAndSubtitles");
        nexPlayerWrapper.resetAudioSubtitleTracks();
    }

    /**
     * Reopen player if necessary and make sure all drm content is still valid
     */
    @Override
    public void resumePlayer() {

        Log.i(TAG, String.format("resumePlayer(currentState:%s)(playerState:%s)", currentState, nexPlayerWrapper.getState()));
        if (nexPlayerWrapper.isInitialized() && drmContent != null) {
            // After an earlier open, state 1 means the player must open the kept drmContent again
            // before resume can work; a setup failure raises its dialog but resume is still
            // called.
            if (currentState != PlaybackState.OPENING && nexPlayerWrapper.getState() == 1) {
                Optional<PlayerError> playerError = setupContent();
                if ( !playerError.isPresent() ) {
                    openContent();
                }else{
                    handleError(playerError.get(), "SkyPlayerController.resumePlayer");
                }
            }
            nexPlayerWrapper.resume();
            isPlaybackPaused = false;
        } else {
            initializePlay();
            isPlaybackPaused = false;
        }
        screenLocker.acquireLocks();
    }

    /**
     * Seeks to the given position on the stream.
     * @param timeInSeconds Number of seconds to seek to. Not timestamps.
     */
    @Override
    public void seekTo(int timeInSeconds) {
        screenLocker.releaseLocks();
        // Mirroring is checked through screenMirroringRestriction here, unlike the other paths,
        // which use screenMirroringChecker.
        if (screenMirroringRestriction.isConnected()) {
            handleError(PlayerError.SCREEN_MIRRORING_RESTRICTION);
        } else if (installedAppChecker.hasRestrictedAppsInstalled()) {
            handleError(PlayerError.RESTRICTED_INSTALLED_APPS);
        } else if (nexPlayerWrapper.isInitialized()) {
            // Starts the Conviva seek that command 11 in onAsyncCmdComplete closes. Seconds become
            // milliseconds, so 75 seeks to 75000.
            convivaManager.sendPlayerSeekStart(timeInSeconds);
            nexPlayerWrapper.seek(timeInSeconds * 1000);
            // Captions from before the seek are wiped so stale text does not linger at the new
            // position.
            clearSubtitles();
        }

    }

    private void clearSubtitles() {
        if(captionRenderer != null) {
            captionRenderer.clear();
            captionRenderer.invalidate();
        }
    }

    @Override
    public void setAudioTrackID(int selectedAudioTrack) {
        // A track id stored on the asset (startWatchNext stores the current ones before handing
        // over) overrides the requested track once. It is then cleared so later user choices
        // apply.
        Integer selectedAudioTrackID = playableAsset.getSelectedAudioTrackID();
        if (selectedAudioTrackID != null) {
            selectedAudioTrack = selectedAudioTrackID;
            playableAsset.setSelectedAudioTrackID(null);
        }
        nexPlayerWrapper.setAudioTrackID(selectedAudioTrack);
    }

    @Override
    public void setSubtitlesTrackID(int selectedSubtitlesTrack) {
        Integer selectedSubtitleTrackID = playableAsset.getSelectedSubtitleTrackID();
        if (selectedSubtitleTrackID != null) {
            selectedSubtitlesTrack = selectedSubtitleTrackID;
            playableAsset.setSelectedSubtitleTrackID(null);
        }
        // Same one-shot override as for audio; -2 also wipes the caption on screen.
        nexPlayerWrapper.setSubtitlesTrackID(selectedSubtitlesTrack);

        if (selectedSubtitlesTrack == -2) {
            clearSubtitles();
        }
    }

    @Override
    public void showControls(boolean doHideControlsDelayed) {
        StreamSupport.stream(behaviors).forEach( b -> b.showControls(this));
        if (doHideControlsDelayed){
            // Pass true for taps so the controls hide themselves after 5 s; paused and ended
            // states pass false and keep them up.
            hideControlsDelayed();
        }
    }

    /**
     * Initialisation of nexplayer once we have DRM setup
     */
    private void initializePlay() {
        DrmDownload download = downloadsRepository.getDownloadForId(playableAsset.getAssetId());
        // Downloads marked blocked (see onLicenseIsNotValid) close the player at once.
        if (download != null && download.shouldBlockPlayback()) {
            finish();
            return;
        }

        // Header line in the form "name: app|environment|apiKey", handed to the player for its
        // requests.
        String skyStoreAuth = String.format("%s: %s|%s|%s", "X-SkyOTT-Application", "skystore", EnvironmentHelper.getEnvironmentName(MainAppModule.mainAppContext()), EnvironmentHelper.getEnviromentApiKey());

        // The player must exist and be bound to the view before the DRM fetch, because
        // onDrmContentFetched ignores the result when the player is not initialized.
        nexPlayerWrapper.instantiatePlayer(skyStoreAuth);
        nexPlayerWrapper.initializeVideoView(videoRendererView);

        boolean isExternalStorageSelected = getIntent().getBooleanExtra("externalStorage", false); //Selected external storage from user
        // Trailers are fetched as not streaming; everything else as streaming.
        boolean isStreaming = !isTrailer;

        // Asynchronous; the answer comes back to onDrmContentFetched or
        // onDrmContentFetchingFailure.
        drmAgentWrapper.getDrmContent(playableAsset.getVideoSourceUrl(), isExternalStorageSelected, isStreaming, this);
    }

    @Override
    public void startWatchAgain(boolean isWatchAgainOnPlayPauseClick) {
        // Stored before anything else so the open-complete handler can start from the seek bar.
        this.isWatchAgainOnPlayPauseClick = isWatchAgainOnPlayPauseClick;
        hideWatchAgainContainer();
        startConviva(getIntent().getBooleanExtra("downloadandplay", false));

        if (!nexPlayerWrapper.isInitialized()) {
            initializePlay();
        }
        isPlaybackPaused = false;
        // Progress is reset to 0 and the player is rewound before the play/pause toggle, which
        // restarts or resumes depending on the player state.
        playableAsset.getProgress().reset();
        nexPlayerWrapper.seek(0);
        onPlayPauseClicked();
    }

    /**
     * Callback for Watch Next can navigate to player Activity and then finish this one
     */
    @Override
    public void startWatchNext() {
        if (!isWatchNextLocked) {
            // Set before releaseResources so the wake locks stay held across the move to the next
            // asset.
            hasWatchNext = true;
            releaseResources();

            playableAsset.setSelectedAudioTrackID(nexPlayerWrapper.getAudioTrackID());
            playableAsset.setSelectedSubtitleTrackID(nexPlayerWrapper.getSubtitlesTrackID());

            // The next activity is launched from a new AssetPlayable built from playNext and the
            // current asset, keeping the fullscreen choice; this activity then finishes.
            Intent intent = NavigationController.getPlaybackPreparationIntent(this, new AssetPlayable(playNext, playableAsset), entitlement, null, true, isFullscreen);
            startActivity(intent);
            isWatchNextLocked = true;
            finish();
        }
    }

    private void recreateConvivaSessionOnError(){
        // Used after retry result 14, because handleError ended the previous session; the new one
        // is attached to the player that is still open.
        final boolean isDownload = getIntent().getBooleanExtra("downloadandplay", false);
        startConviva(isDownload);
        attachConvivaToPlayer();
    }

    private void startConviva(boolean isDownload) {
        boolean isDisconnected = !connectivityChecker.isConnected();
        // The session is tagged offline when there is no connectivity at start.
        sessionID = convivaManager.startConvivaSessionVideo(playableAsset,isDownload, isDisconnected);
    }

    private void attachConvivaToPlayer(){
        if (sessionID != -1) {
            convivaManager.attachConvivaToPlayer(sessionID, nexPlayerWrapper.getPlayer());
        }
    }

    /**
     * Shows the controls when none are shown, otherwise hides them.
     */
    @Override
    public void toggleDisplayOfControls() {
        // No behaviour showing controls shows them with the 5 s auto-hide; otherwise they hide at
        // once.
        if (!StreamSupport.stream(behaviors).anyMatch(SkyPlayerBehaviour::isControlsShown)) {
            showControls(true);

        } else {
            hideControls();
        }
    }

    private void setPlayerOutputScaleType() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Example on a tablet with view 2048x1536 and video 1920x800: the width scale is
                // 1.067 and the height scale 1.92. Non-fullscreen uses the width scale, giving
                // 2048x853 at y 341 (letterboxed). Fullscreen uses the height scale, giving
                // 3686x1536 at x -819 (sides cropped). Phones use the opposite choice.
                float videoScale = (float) videoRendererView.getWidth() / (float) videoWidth;
                float videoHeightScale = (float) videoRendererView.getHeight() / (float) videoHeight;

                if (ViewUtils.isTablet(SkyPlayerActivity.this)) {
                    videoScale = (isFullscreen) ? videoHeightScale : videoScale;

                } else {
                    videoScale = (isFullscreen) ? videoScale : videoHeightScale;
                }

                int newVideoWidth = (int) (videoWidth * videoScale);
                int newVideoHeight = (int) (videoHeight * videoScale);

                int outputPositionY = (videoRendererView.getHeight() - newVideoHeight) / 2;
                int outputPositionX = (videoRendererView.getWidth() - newVideoWidth) / 2;

                videoRendererView.setOutputPos(outputPositionX, outputPositionY, newVideoWidth, newVideoHeight);
                // The caption renderer gets the same rectangle so subtitles follow the scaled
                // picture.
                captionRenderer.setVideoSizeInformation(newVideoWidth, newVideoHeight, videoRendererView.getWidth(), videoRendererView.getHeight(), outputPositionX, outputPositionY);
            }
        });
    }

    @Override
    public void cancelHideControlsDelayed() {
        handler.removeCallbacks(hideControlsRunnable);
    }

    private void stopPlayback(){
        // STOPPED is set first so onPlayPauseClicked stops acting during teardown. The order is
        // stop, clear captions, close, release the DRM content, free the player, then end the
        // Conviva session.
        currentState = PlaybackState.STOPPED;
        if (nexPlayerWrapper.isPlaying()) {
            nexPlayerWrapper.stop();
        }
        clearSubtitles();
        if (nexPlayerWrapper.isInitialized()) {
            nexPlayerWrapper.close();
        }
        if (drmContent != null) {
            try {
                drmContent.release();
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "drmContent release failed");
            }
        }
        nexPlayerWrapper.releaseNexPlayer();
        sessionID = convivaManager.stopConvivaSession(sessionID);
    }

    private void showProgress() {
        progressBarVisible = true;
        // The delay comes from resources; hideProgress before it elapses cancels the spinner.
        handler.postDelayed(progressBarRunnable, MainAppModule.resources().getInteger(R.integer.player_progress_delay_ms));
    }

    private void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Acts only when a spinner was requested, so repeated calls are harmless.
                if (progressBarVisible) {
                    progressBarVisible = false;
                    handler.removeCallbacks(progressBarRunnable);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void onLicenseIsNotValid() {
        Log.e(TAG, "No valid rights for this protected content");

        // The blocked flag makes the next initializePlay for this asset finish at once; the
        // background task refreshes the licences.
        downloadsRepository.updateBlockPlaybackForId(playableAsset.getAssetId(), true);
        ThreadUtils.parallelExecute(DRMLicensesUpdaterTask.class);
    }

    private Optional<PlayerError> setupContent(){
        Optional<PlayerError> error = Optional.absent();
        Boolean downloadAndPlay = getIntent().getBooleanExtra("downloadandplay", false);

        Log.i(TAG,String.format("setupContent: [downloadAndPlay:%s] [drmContentIsSetup:%s] [drmContent.isProtected:%s] [drmContent.getDRMScheme:%s] [drmContent.DRMCacheInfo.isNull:%s] [DRMContentState:%s]",
                                Boolean.toString(downloadAndPlay), Boolean.toString(drmContentIsSetup), Boolean.toString(drmContent.isProtected()),
                                drmContent.getSelectedDRMScheme(), Boolean.toString(drmContent.getDRMCacheInfo() == null), drmContent.getDRMContentState()));
        // Protected content logs the cache state first. The log level rises to a warning when the
        // cached duration differs from the total (for example 3600 of 7200) or the cache is not
        // COMPLETE.
        if ( drmContent.isProtected() ){
            DRMCacheState drmCacheState = null;
            DRMContentState drmContentState = drmContent.getDRMContentState();
            DRMCacheInfo drmCacheInfo = drmContent.getDRMCacheInfo();
            if ( drmCacheInfo != null ) {
                drmCacheState = drmCacheInfo.getDRMCacheState();
                DRMRights drmRights = drmContent.getDRMRights();
                String msg = String.format("setupContent: [DRMContentState:%s] [DRMRightsStart:%s] [DRMRightsEnd:%s] [DRMRightsType:%s] [DRMCacheInfo.CacheState:%s] [DRMCacheInfo.Duration:%s] [DRMCacheInfo.DurationCache:%s]",
                                           drmContentState,
                                           drmRights.getStartDate(),
                                           drmRights.getEndDate(),
                                           drmRights.getDRMRightsType(),
                                           drmCacheInfo.getDRMCacheState(),
                                           drmCacheInfo.getDuration(),
                                           drmCacheInfo.getDurationCached());
                boolean showWarn = false;
                if ( drmCacheInfo.getDuration() != drmCacheInfo.getDurationCached() || drmCacheInfo.getDRMCacheState()!=DRMCacheState.COMPLETE ){
                    showWarn = true;
                }
                if ( !showWarn ){
                    Log.i(TAG, msg);
                }else{
                    Log.w(TAG, msg);
                }
            }
            // Tracks are configured at most once per fetched content, and only when the content is
            // not already open. A fully cached download-and-play uses the downloaded tracks
            // (failure gives ENABLE_DOWNLOAD); everything else streams from the asset's starting
            // bitrate (failure gives OTHER).
            if ( !drmContentIsSetup && drmContentState != DRMContentState.OPEN && drmContentState != DRMContentState.OPEN_AND_DOWNLOADING  ){
                if ( downloadAndPlay && drmCacheState == DRMCacheState.COMPLETE ){
                    drmContentIsSetup = nexPlayerWrapper.setDownloadedBitrateTracks(drmContent);
                    if ( !drmContentIsSetup ){
                        error = Optional.of(PlayerError.ENABLE_DOWNLOAD);
                    }
                }else {
                    drmContentIsSetup = nexPlayerWrapper.setStreamingBitrateTracks(drmContent,playableAsset.getStartingBitrate());
                    if ( !drmContentIsSetup ){
                        error = Optional.of(PlayerError.OTHER);
                    }
                }
            }
            // The rights check runs even after a track error and overrides it. NO_RIGHTS gives
            // DRM_LICENSE_NO_RIGHTS; any other non-VALID type blocks the download, starts a
            // refresh and gives DRM_LICENSE, which onDrmContentFetched does not show.
            DRMRights.DRMRightsType drmRightsType = drmContent.getDRMRights().getDRMRightsType();
            if(DRMRights.DRMRightsType.VALID != drmRightsType){
                if ( DRMRights.DRMRightsType.NO_RIGHTS == drmRightsType ){
                    error = Optional.of(PlayerError.DRM_LICENSE_NO_RIGHTS);
                }else{
                    Log.w(TAG, String.format("drmContent.getDRMRights().getDRMRightsType() = %s", drmContent.getDRMRights().getDRMRightsType()));
                    onLicenseIsNotValid();
                    error = Optional.of(PlayerError.DRM_LICENSE);
                }
            }
        }else{
            // Unprotected content only needs streaming tracks, set once; a failure is reported as
            // ERROR_TRAILER.
            if ( !drmContentIsSetup ){
                drmContentIsSetup = nexPlayerWrapper.setStreamingBitrateTracks(drmContent,playableAsset.getStartingBitrate());
                if ( !drmContentIsSetup ){
                    error = Optional.of(PlayerError.ERROR_TRAILER);
                }
            }
        }
        return error;
    }

    private void openContent(){
        try{
            // The spinner starts before opening and is hidden again on failure.
            showProgress();
            URI uri;
            // Protected content is opened through the DRM agent to get its URI; unprotected
            // content plays straight from the asset URL, so a malformed URL throws here and ends
            // as UNKNOWN.
            if(drmContent.isProtected()){
                uri = drmContent.open();
            } else {
                uri = URI.create(playableAsset.getVideoSourceUrl());
            }
            openContent(uri);

        }catch ( Exception e ){
            hideProgress();
            StringBuilder msg = new StringBuilder();
            msg.append("SkyPlayerActivity - Failed openContent(): ");
            msg.append(String.format("drmContent: (isProtected:%s) (State:%s) (isDownloadAndPlay:%s) (drmContentOBJ:%s)",
                                     drmContent.isProtected(),
                                     drmContent.getDRMContentState(),
                                     drmContent.isDownloadAndPlay(),
                                     drmContent.toString() ) );
            Log.w(TAG, msg.toString());
            FirebaseEventLogger.logNonFatal(new Exception(msg.toString()));
            // Only a player verification failure gets its own PlayerError; every other exception
            // is reported as UNKNOWN.
            if ( e instanceof DRMAgentException && ((DRMAgentException) e).getDRMError().equals(DRMError.PLAYER_VERIFICATION_FAILED) ){
                handleError(PlayerError.PLAYER_VERIFICATION_FAILED);
            } else{
                handleError(PlayerError.UNKNOWN);
            }
        }
    }

    private void openContent(URI uri) {
        Log.i(TAG, String.format("openContent(uri:%s)", uri.toString()) );
        if (!isFinishing() && nexPlayerWrapper.isInitialized()) {
            // Listener and default properties are set before each open. A non-zero synchronous
            // result is mapped through the NexErrorCode path, while 0 means the outcome arrives
            // later in onAsyncCmdComplete.
            nexPlayerWrapper.setListener(this);
            nexPlayerWrapper.setDefaultProperties();

            int openResult = nexPlayerWrapper.open(uri.toString(), null, null, 1);
            if (0 != openResult) {
                NexPlayer.NexErrorCode errorCode = NexPlayer.NexErrorCode.fromIntegerValue(openResult);
                Log.i(TAG, String.format("Can't open content - reason: %s", errorCode));
                handleError(errorCode);
            }
        }
    }

}
