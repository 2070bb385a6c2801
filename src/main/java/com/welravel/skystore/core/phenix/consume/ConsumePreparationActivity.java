/*
 * Turns a request to stream, cast or download an asset into a running player, casting player or
 * queued download. Callers build the launching Intent with the static factory methods, which store
 * the action, asset, entitlement, campaign and binge flag as extras. onCreate may first ask for
 * notification permission on download runs, then startPreparation reads those extras back, adjusts
 * the action to the device's state and creates the matching ConsumeController. The controller
 * reports back through the PreparationListener callbacks, and each callback starts the next screen
 * or service and finishes this activity. Dialog results and parental PIN validation are forwarded
 * to the same controller.
 */
package com.welravel.skystore.core.phenix.consume;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.activity.BaseActivity;
import com.welravel.skystore.core.controller.listener.AlertDialogResultListener;
import com.welravel.skystore.core.controller.listener.OnParentalPinValidatedListener;
import com.welravel.skystore.core.controller.service.DrmDownloadService;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.VideoOptionsVO;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.core.model.vo.client.enumeration.DrmDownloadServiceCommand;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsLogger;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.request.PostRequestFactoryModule;
import com.welravel.skystore.core.module.util.time.TimeFormatterModule;
import com.welravel.skystore.core.module.view.AnimationModule;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.util.UserOptionUtils;
import com.welravel.skystore.core.util.VideoDetailUtils;
import com.welravel.skystore.core.util.time.TimeFormatter;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.models.user.video.PlayNext;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

/**
 * A short-lived screen that holds a progress view and a loading logo while a controller prepares
 * consumption, then hands off and finishes.
 */
public class ConsumePreparationActivity extends BaseActivity implements AlertDialogResultListener, OnParentalPinValidatedListener, PreparationListener {

    /**
     * Tag for every Log call in this activity, set to the fully qualified class name.
     */
    private final String TAG = ConsumePreparationActivity.class.getName();

    //<editor-fold defaultstate="collapsed" desc="Params" >
    public static final String PARAM_INITIAL_ACTION = null;
    public static final String PARAM_PLAYABLE_ASSET = null;
    public static final String PARAM_ENTITLEMENT = null;
    public static final String PARAM_FROM_BINGE_VIEWING = null;
    public static final String PARAM_CAMPAIGN = null;
    public static final String PARAM_IS_FULLSCREEN = null;
    public static final String ON_PREPARATION_FAIL_MESSAGE = null;
    //</editor-fold>

    private static final int PROGRESS_COMPLETED = 0;

    // Dependencies
    private final DownloadsRepository downloadsRepository;
    private final AnalyticsLogger analyticsLogger;
    private final TimeFormatter timeFormatter;

    /**
     * Created once in startPreparation and read by the forwarding callbacks; it stays null if
     * startPreparation has not run or ended on the error dialog.
     */
    private ConsumeController controller;
    private View consumePrepProgress;
    private ImageView logo;
    private View videoLoadingView;
    /**
     * Set by the logo animation's listener, so startAnimating does not restart the fade-in while
     * one is running.
     */
    private boolean isAnimating;

    // Fills in the static string fields of this class at load time
    static {
        StringLookup.initFields(ConsumePreparationActivity.class, 601);
    }

    /**
     * The no-argument form Android uses to create the activity; it takes each dependency from its
     * module.
     */
    public ConsumePreparationActivity() {
        this(DownloadsRepositoryModule.downloadsRepository(), AnalyticsModule.analyticsLogger(), TimeFormatterModule.timeFormatter());
    }

    /**
     * Takes the dependencies directly, so a caller can supply its own repository, analytics logger
     * and time formatter.
     */
    public ConsumePreparationActivity(DownloadsRepository downloadsRepository, AnalyticsLogger analyticsLogger, TimeFormatter timeFormatter) {
        this.downloadsRepository = downloadsRepository;
        this.analyticsLogger = analyticsLogger;
        this.timeFormatter = timeFormatter;
    }

    /**
     * Looks up the asset's download record and reports whether it can be played offline.
     */
    private boolean downloadedContentExists(String assetId) {
        DrmDownload drmDownload = getDrmDownload(assetId);

        if (drmDownload == null) {
            return false;
        }

        // Both checks must pass: a record in the DOWNLOADED state whose file is not physically
        // available returns false, so playback stays on the streaming path.
        return drmDownload.isPhysicallyAvailable() && drmDownload.getDownloadState() == DownloadState.DOWNLOADED;
    }

    public static Intent getCastingPreparationIntent(Context context, AssetPlayable playableAsset, Entitlement entitlement,
                                                     String campaign) {
        // Casting always starts with the binge flag false and no fullscreen extra.
        return getConsumePreparationIntent(context, playableAsset, InitialAction.PlaybackCasting, entitlement, campaign, false);
    }

    /**
     * The asset and action keys come from StringLookup, the other keys are literals;
     * startPreparation reads with the same keys, so both sides must change together.
     */
    public static Intent getConsumePreparationIntent(Context context, AssetPlayable playableAsset, InitialAction initialAction, Entitlement entitlement,
                                                     String campaign, boolean isBingeViewing) {
        Intent intent = new Intent(context, ConsumePreparationActivity.class);
        intent.putExtra(StringLookup.get(1265), playableAsset);
        intent.putExtra(StringLookup.get(1889), initialAction);
        intent.putExtra("entitlement", entitlement);
        intent.putExtra("campaign", campaign);
        intent.putExtra("fromBingeViewing", isBingeViewing);
        return intent;
    }

    /**
     * Identical to the six-argument builder apart from the extra isFullscreen value, which
     * onPlaybackPreparationCompleted reads back when it starts the player.
     */
    public static Intent getConsumePreparationIntent(Context context, AssetPlayable playableAsset, InitialAction initialAction, Entitlement entitlement,
                                                     String campaign, boolean isBingeViewing, boolean isFullscreen) {
        Intent intent = new Intent(context, ConsumePreparationActivity.class);
        intent.putExtra(StringLookup.get(1265), playableAsset);
        intent.putExtra(StringLookup.get(1889), initialAction);
        intent.putExtra("entitlement", entitlement);
        intent.putExtra("campaign", campaign);
        intent.putExtra("fromBingeViewing", isBingeViewing);
        intent.putExtra("isFullscreen", isFullscreen);
        return intent;
    }

    public static Intent getDownloadPreparationIntent(Context context, AssetPlayable playableAsset, Entitlement entitlement,
                                                      String campaign) {
        // A download request starts with the binge flag false.
        return getConsumePreparationIntent(context, playableAsset, InitialAction.StartDownload, entitlement, campaign, false);
    }

    public static Intent getDownloadPreparationIntent(Context context, AssetPlayable playableAsset, Optional<UserOptionsContent> userOptionsContent,
                                                      String campaign) {
        // Builds the helper from the user's options so it can pick the entitlement suited to
        // downloading.
        UserOptionUtils userOptionUtils = UserOptionUtils.from(userOptionsContent.get());
        Optional<Entitlement> entitlement = userOptionUtils.getPreferredEntitlementFor(UserOptionUtils.EntitlementActionType.Download);


        // Uses the preferred download entitlement when one is present and otherwise falls back to
        // the first entitlement in the options content.
        Entitlement preferredEntitlement = entitlement != null && entitlement.isPresent() ?
                entitlement.get() : userOptionsContent.get().getEntitlements().get(0);
        return getConsumePreparationIntent(context, playableAsset, InitialAction.StartDownload, preferredEntitlement, campaign, false);
    }

    private DrmDownload getDrmDownload(String assetId) {
        // Returns the repository's record for the asset, or null when downloadedContentExists must
        // treat the asset as not downloaded.
        return downloadsRepository.getDownloadForId(assetId);
    }

    public static Intent getPlaybackPreparationIntent(Context context, AssetPlayable playableAsset, Entitlement entitlement,
                                                      String campaign, boolean isBingeViewing) {
        // Streaming requests go through startPreparation, which may switch them to offline
        // playback or to the no-connection error.
        return getConsumePreparationIntent(context, playableAsset, InitialAction.PlaybackStream, entitlement, campaign, isBingeViewing);
    }

    public static Intent getPlaybackPreparationIntent(Context context, AssetPlayable playableAsset, Entitlement entitlement,
                                                      String campaign, boolean isBingeViewing, boolean isFullscreen) {
        return getConsumePreparationIntent(context, playableAsset, InitialAction.PlaybackStream, entitlement, campaign, isBingeViewing, isFullscreen);
    }


    /**
     * True once a notification permission request has been made through this screen; the
     * preference defaults to false when it was never written.
     */
    private boolean isNotificationPermissionShown() {
        return SkyPreferencesModule.skyPreferences().getBoolean("notification_permission_dismissed", false);
    }

    private void requestNotificationApi13Permission() {
        // POST_NOTIFICATIONS is a runtime permission from API level 33, so older devices skip the
        // request entirely.
        if (Build.VERSION.SDK_INT >= 33) {
            if(isNotificationPermissionShown()) {
                return;
            }
            boolean permissionGranted = checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
            // The system prompt appears only when the permission is missing and no rationale is
            // due.
            if (!permissionGranted &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.POST_NOTIFICATIONS)) {
                // Request code 1053 must match the check in onRequestPermissionsResult that may
                // start preparation.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1053);
                // The flag is stored as soon as the prompt is requested, so each later call
                // returns early and the prompt is asked at most once through this path.
                updateNotificationPermissionShown();
            }
        }
    }

    private void startAnimating() {
        if (!isAnimating) {
            Animation logoAnimation = AnimationModule.logoFadeIn();
            // Keeps the logo at the final frame of the fade-in after the animation ends instead of
            // snapping back.
            logoAnimation.setFillAfter(true);
            logo.setAnimation(logoAnimation);
            logoAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // The listener is attached before starting, so onAnimationStart can set isAnimating.
            logo.startAnimation(logoAnimation);
        }
    }

    private void startPreparation() {
        // Reads back every extra written by the intent builders; a missing binge flag reads as
        // false.
        InitialAction initialAction = (InitialAction) getIntent().getSerializableExtra(StringLookup.get(1889));
        AssetPlayable playableAsset = getIntent().getParcelableExtra(StringLookup.get(1265));
        Entitlement entitlement = getIntent().getParcelableExtra("entitlement");
        String campaign = getIntent().getStringExtra("campaign");
        boolean isBingeViewing = getIntent().getBooleanExtra("fromBingeViewing", false);
        getIntent().getBooleanExtra("isFullscreen", false);
        Log.i(TAG, String.format("startPreparation[action:%s] [playableAsset:%s] [entitlement:%s] [campaign:%s]", initialAction, playableAsset, entitlement, campaign));

        // Only a streaming request is redirected. For example, a stream of an asset whose download
        // is complete and available becomes PlaybackDownload; with no such download and no
        // connection it becomes CanNotPlayback; a casting or download request is never changed
        // here.
        if (initialAction == InitialAction.PlaybackStream) {
            if (downloadedContentExists(playableAsset.getAssetId())) {
                initialAction = InitialAction.PlaybackDownload;
            } else if (!ConnectivityCheckerModule.androidConnectivityChecker().isConnected()) {
                initialAction = InitialAction.CanNotPlayback;
            }
        }

        switch (initialAction) {
            case StartDownload:
                // The download controller receives only the analytics context and entitlement, not
                // the campaign.
                controller = new ConsumeStartDownloadController(getAnalyticsContext(), entitlement);
                break;

            case PlaybackStream:
                // Each playback branch logs its attempt type before creating the controller.
                FirebaseEventLogger.setConsumeStreamAttemptFirebase(playableAsset);
                controller = new ConsumePlaybackStreamingController(getAnalyticsContext(), PostRequestFactoryModule.videoPlayRequestFactory(), timeFormatter, entitlement, campaign);
                break;

            case PlaybackDownload:
                FirebaseEventLogger.setConsumeDownloadAttemptFirebase(playableAsset);
                // Offline playback gets the downloads repository so its controller can use the
                // stored download.
                controller = new ConsumePlaybackDownloadController(entitlement, getAnalyticsContext(), downloadsRepository, timeFormatter, PostRequestFactoryModule.videoPlayRequestFactory());
                break;

            case PlaybackCasting:
                FirebaseEventLogger.setConsumeCastAttemptFirebase(playableAsset);
                controller = new ConsumePlaybackCastingController(getAnalyticsContext(), PostRequestFactoryModule.videoPlayRequestFactory(), entitlement, campaign);
                break;

            case CanNotPlayback:
                // Shows a generic error dialog about the missing connection and closes this
                // screen; no controller is created, so start below is not reached.
                startActivity(NavigationController.getSkyGenericDialogIntent(getApplicationContext(), R.string.errorCannotConnectToSkystore, R.string.genericANetworkConnectionIsRequired, AlertType.ERROR));
                finish();
                return;

            default:
                break;
        }

        // The activity itself goes in the first two arguments; as it implements
        // PreparationListener, the completion and failure callbacks below are where this
        // controller's work is expected to end.
        controller.start(this, this, playableAsset, isBingeViewing);
    }

    private void updateNotificationPermissionShown() {
        SkyPreferencesModule.skyPreferences().addOrUpdateBoolean("notification_permission_dismissed", true);
    }

    @Override
    public void cancelled() {
        // Reports a cancelled result to the caller before closing.
        setResult(RESULT_CANCELED);
        finish();
    }

    //<editor-fold defaultstate="collapsed" desc="AlertDialogResultListener" >
    @Override
    public void onAlertDialogResult(int requestCode, int resultCode, boolean doDeleteDownload, Bundle extras) {
        // Dialog results are handled by the active controller, not by the activity.
        controller.onAlertDialogResult(requestCode, resultCode, doDeleteDownload, extras);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="BaseActivity" >
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three views must be found before startPreparation, because a controller may call
        // showVideoLoadingView, which uses them.
        setContentView(R.layout.activity_consume_preparation);
        consumePrepProgress = findViewById(R.id.prg_consume_prep);
        videoLoadingView = findViewById(R.id.video_loading_container);
        logo = (ImageView) findViewById(R.id.img_video_loading_logo);

        InitialAction initialAction = (InitialAction) getIntent().getSerializableExtra(StringLookup.get(1889));
        // Only download runs ask for notification permission; preparation starts right after the
        // request, without waiting for the answer.
        if(initialAction == InitialAction.StartDownload) {
            requestNotificationApi13Permission();
        }
        startPreparation();
    }

    @Override
    public void onDownloadPreparationCompleted(AssetPlayable playableAsset, String deliveryFilePath, VideoOptionsVO videoOptions,
                                               VideoDetailModel videoDetail, String seriesName, String episodeName, AssetDetailModel assetDetailModel,
                                               AssetDetailModel seriesAssetDetailModel, Entitlement entitlement, boolean isSeason) {
        // Queues the download through the DRM download service with the asset's details, delivery
        // path and entitlement, then logs that a download started with the chosen definition.
        DrmDownloadService.startService(this, NavigationController.getDrmDownloadServiceIntent(this, DrmDownloadServiceCommand.QUEUE, playableAsset.getPdpDetailsEndpoint(), playableAsset.getSeasonId(), deliveryFilePath, assetDetailModel, videoDetail, seriesName,
                episodeName, seriesAssetDetailModel, entitlement, playableAsset.getRatings(), isSeason, playableAsset.getAssetId()));
        analyticsLogger.fireDownloadStarted(assetDetailModel, seriesAssetDetailModel, playableAsset.getPlayOrigin(), videoOptions.getDefinition());
        // RESULT_OK tells the caller the download was queued.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onParentalPinValidated() {
        // The PIN result goes to the controller, which resumes its own preparation.
        controller.onParentalPinValidated();
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="PreparationListener" >
    @Override
    public void onPlaybackCastingPreparationCompleted(AssetPlayable playableAsset, Entitlement entitlement, VideoDetailModel videoDetail) {
        PlayNext nextToPlay;
        // The video detail's first play-next item is read here, but only kept for Entertainment
        // assets; any other catalog section casts with null.
        PlayNext firstPlayNext = videoDetail.getFirstPlayNext();
        boolean isVideoEntertainment = playableAsset.getCatalogSectionType() == CatalogSectionType.Entertainment;

        // Only pass the next item to play for Entertainment
        nextToPlay = isVideoEntertainment ? firstPlayNext : null;

        // Restart from the beginning if the video was fully watched
        if (playableAsset.getProgress().getProgressPercentage() == 100.0f) {
            // The comparison is exact, so only a progress of exactly 100 restarts; 99.9 keeps its
            // position. The reset asset is put back into the Intent so later reads of the extra
            // see the reset progress.
            playableAsset.getProgress().reset();
            getIntent().putExtra(StringLookup.get(1265), playableAsset);
        }

        // The cast source is the delivery path from the video detail, or an override taken from
        // preferences.
        playableAsset.setVideoSourceUrl(VideoDetailUtils.getDeliveryFilePathOrOverride(videoDetail, SkyPreferencesModule.skyPreferences()));
        playableAsset.setVideoDetail(videoDetail);

        // Tell listening activities to finish before the player starts
        Intent finishActivityIntent = new Intent(StringLookup.get(472));
        // Sent locally before the casting player opens, so activities listening for this action
        // can close.
        LocalBroadcastManager.getInstance(this).sendBroadcast(finishActivityIntent);

        startActivity(NavigationController.getCastingPlayerActivityIntent(getApplicationContext(), playableAsset,
                entitlement.getContent().getAsset(), entitlement, videoDetail, nextToPlay, isVideoEntertainment, false));
        finish();
    }

    @Override
    public void onPlaybackPreparationCompleted(final AssetPlayable playableAsset, final Entitlement entitlement, final boolean isOffline,
                                               final String deliveryFilePath, final String deliveryFileImageOverlayUrl, final int startTimer,
                                               final String deliveryUserGenreId, final String deliveryPlaybackMetadataUrl,
                                               final String deliveryDownloadDrmReportingUrl, final String deliveryFilePathSubtitle, final boolean deliveryEdgewaterCountries,
                                               final PlayNext firstPlayNext, final boolean isDrmErrorPlaying, final int bitrate,
                                               final String mediaType, final String deliveryFileWidevineCertificate,
                                               final VideoDetailModel videoDetail, final int drmWidevineL3UsableTimeSeconds) {

        // Only pass the next item to play for Entertainment
        boolean isVideoEntertainment = playableAsset.getCatalogSectionType() == CatalogSectionType.Entertainment;
        // As with casting, a play-next item is forwarded only for Entertainment assets.
        PlayNext nextToPlay = isVideoEntertainment ? firstPlayNext : null;

        // Restart from the beginning if the video was fully watched
        if (playableAsset.getProgress().getProgressPercentage() == 100.0f) {
            // Same exact-100 check as for casting; the reset asset is written back into the Intent
            // extra.
            playableAsset.getProgress().reset();
            getIntent().putExtra(StringLookup.get(1265), playableAsset);
        }

        // Unlike casting, the source URL is the delivery path the controller passed in, with no
        // preference override.
        playableAsset.setVideoSourceUrl(deliveryFilePath);
        playableAsset.setVideoDetail(videoDetail);

        // Tell listening activities to finish before the player starts
        Intent finishActivityIntent = new Intent(StringLookup.get(472));
        // Asks listening activities to close before the player screen opens.
        LocalBroadcastManager.getInstance(this).sendBroadcast(finishActivityIntent);

        // Whether the player should start in fullscreen
        boolean isFullscreen = getIntent().getBooleanExtra("isFullscreen", false);

        // Every delivery value from the controller goes to the player unchanged; isFullscreen is
        // true only when the seven-argument intent builder set it.
        startActivity(NavigationController.getPlayerActivityIntent(this, playableAsset, entitlement, isOffline, bitrate,
                deliveryUserGenreId, deliveryPlaybackMetadataUrl, deliveryFileImageOverlayUrl,
                deliveryDownloadDrmReportingUrl, deliveryFilePathSubtitle, deliveryEdgewaterCountries, nextToPlay,
                isDrmErrorPlaying, isVideoEntertainment, false, mediaType, deliveryFileWidevineCertificate,
                drmWidevineL3UsableTimeSeconds, isFullscreen));
        finish();
    }

    @Override
    public void onPreparationFail(String message, boolean isFailedPlay) {
        // Only failures flagged as failed plays are logged as non-fatal errors with the message;
        // every failure closes the screen without setting a result.
        if (isFailedPlay) {
            FirebaseEventLogger.logNonFatal(new IllegalStateException("On Preparation Fail: " + message));
        }
        finish();
    }

    @Override
    public void onUserInterrupted() {
        // An interruption by the user ends this screen without setting a result.
        finish();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Checked on every resume, so the screen closes as soon as the app's isSecure check fails,
        // even during preparation.
        if(!MainAppModule.mainApp().isSecure()) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Preparation starts when the notification permission answer arrives only if it has not
        // already started, whether or not the permission was granted.
        if (requestCode == 1053 && controller == null) {
            // Runs the same preparation as onCreate, reading the action and asset from the Intent
            // again.
            startPreparation();
        }
    }

    @Override
    public void showVideoLoadingView() {
        // Hides the progress indicator, shows the loading container and starts the logo fade-in.
        consumePrepProgress.setVisibility(View.GONE);
        videoLoadingView.setVisibility(View.VISIBLE);
        startAnimating();
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="enum" >
    public enum InitialAction { StartDownload, PlaybackStream, PlaybackDownload, PlaybackCasting, CanNotPlayback }
    //</editor-fold>
}
