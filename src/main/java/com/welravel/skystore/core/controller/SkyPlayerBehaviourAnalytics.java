/*
 * Sends analytics for player lifecycle and playback events. On activity creation it writes
 * playback attributes, taken from intent extras and the playable asset, into the shared analytics
 * context, tracks that state, and sends one of three Firebase "attempt" events. On start it
 * schedules a delayed "play" action. Resume, pause, end-of-content and error events are each
 * reported through a fresh context from newContext(), so the keys they add are never written into
 * the shared context that onActivityCreate fills.
 */
package com.welravel.skystore.core.controller;

import android.app.Activity;
import android.os.Handler;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.SkyPlayerBehaviour;
import com.welravel.skystore.core.controller.listener.SkyPlayerController;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.vo.client.enumeration.PurchaseStatus;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.models.user.video.VideoDetailModel;

import java.util.HashMap;

import lua.StringLookup;

import static com.welravel.skystore.core.model.analytics.AnalyticDataKey.ACTION;
import static com.welravel.skystore.core.model.analytics.AnalyticDataKey.DOWNLOADED;
import static com.welravel.skystore.core.model.analytics.AnalyticDataKey.EPISODES_WATCHED;
import static com.welravel.skystore.core.model.analytics.AnalyticDataKey.LINK_NAME;
import static com.welravel.skystore.core.model.analytics.AnalyticDataKey.PIN_ENTERED;
import static com.welravel.skystore.core.model.analytics.AnalyticDataKey.PLAY_ORIGIN;
import static com.welravel.skystore.core.model.analytics.AnalyticDataKey.PURCHASE_TYPE;
import static com.welravel.skystore.core.model.analytics.AnalyticDataKey.SECTION_0;
import static com.welravel.skystore.core.model.analytics.AnalyticDataKey.VIDEO_TYPE;
import static com.welravel.skystore.core.module.MainAppModule.resources;
import static com.welravel.skystore.core.module.model.analytics.AnalyticsModule.analytics;
import static com.welravel.skystore.core.module.model.analytics.AnalyticsModule.firebaseAnalytics;

public class SkyPlayerBehaviourAnalytics implements SkyPlayerBehaviour {
    private static final String TAG = null;

    /**
     * Shared context: onActivityCreate writes into it directly, while every other event builds a
     * child context from it with newContext().
     */
    private final AnalyticsContext analyticsContext;

    static {
        StringLookup.init(SkyPlayerBehaviourAnalytics.class, 1207);
    }

    /**
     * Uses the analytics context supplied by the analytics module.
     */
    public SkyPlayerBehaviourAnalytics() {
        this(analytics());
    }

    /**
     * Lets a caller supply the context instead of the module's one.
     */
    public SkyPlayerBehaviourAnalytics(AnalyticsContext analyticsContext) {
        this.analyticsContext = analyticsContext;
    }

    @Override
    public void onActivityCreate(SkyPlayerController controller, AssetPlayable assetPlayable, VideoDetailModel assetMeta) {
        Activity activity = controller.getActivity();

        // Defaults to true. There is no intent, or the extra is missing, both give "true"; only an
        // explicit false extra records "false".
        Boolean pinEntered = activity.getIntent() == null || activity.getIntent().getBooleanExtra("pinEntered", true);

        // Track playback state attempt
        analyticsContext
                .put(SECTION_0, "playback")
                .put(PIN_ENTERED, String.valueOf(pinEntered))
                .put(PLAY_ORIGIN, assetPlayable.getPlayOrigin())
                .put(PURCHASE_TYPE, getPurchaseStatusLabel(assetPlayable.getPurchaseStatus()))
                .addVideoAttributes(assetPlayable.getBoxSetItemNumber(), assetPlayable.getEpisodeItemNumber(), assetPlayable.getBoxsetSlug(), assetPlayable.getSlug());

        // Both flags default to false, including when there is no intent at all.
        Boolean isDownload = activity.getIntent() != null && activity.getIntent().getBooleanExtra("downloadandplay", false);
        Boolean isTrailer = activity.getIntent() != null && activity.getIntent().getBooleanExtra("isTrailer", false);

        // These puts must come before trackState() so the tracked state includes the download and
        // video-type values.
        analyticsContext.put(DOWNLOADED, Boolean.toString(isDownload));
        analyticsContext.put(VIDEO_TYPE, isTrailer ? "trailer" : "full content");
        analyticsContext.trackState();

        // Google Analytics for Firebase
        if (isTrailer) {
            // A trailer wins over a download: if both extras are true, only the trailer attempt is
            // sent. Exactly one of the three events is sent per creation.
            firebaseAnalytics().playbackTrailerAttempt(assetPlayable);
        } else if (isDownload) {
            firebaseAnalytics().playbackDownloadsAttempt(assetPlayable);
        } else {
            firebaseAnalytics().playbackStreamingAttempt(assetPlayable);
        }
    }

    @Override
    public void onActivityStart(SkyPlayerController controller) {
        // The no-argument Handler binds to the Looper of the calling thread, so the delayed
        // runnable runs on the thread that called onActivityStart.
        Handler handler = new Handler();
        // Both values are read now, not when the delayed runnable fires, so changes on the
        // controller during the delay are not seen.
        boolean canCommitTransaction = controller.canCommitTransaction();
        int bingeWatchCounter = controller.getBingeWatchCounter();

        // Track the play action after a configured delay
        handler.postDelayed(() -> {
            // When the controller reports that it cannot commit a transaction, the delayed play
            // action is dropped entirely.
            if (canCommitTransaction) {
                AnalyticsContext analyticsContext = this.analyticsContext.newContext()
                        .put(LINK_NAME, "play")
                        .put(ACTION, "play");

                // A counter of 0 sends no episode count. Any positive count sends the same "+1"
                // rather than the count itself.
                if (bingeWatchCounter > 0) {
                    analyticsContext.put(EPISODES_WATCHED, "+1");
                }

                analyticsContext.trackAction();
            }
        }, resources().getInteger(R.integer.player_analytics_play_delay_ms));
    }

    @Override
    public void onActivityResume(SkyPlayerController controller) {

    }

    @Override
    public void onActivityPause(SkyPlayerController controller) {

    }

    @Override
    public void onOpenStreamingComplete(SkyPlayerController controller, HashMap<String, Integer> videoDownloadPercentages, HashMap<String, Integer> audioDownloadPercentages) {
    }

    @Override
    public void onActivityWindowFocusChanged(SkyPlayerController controller) {

    }

    @Override
    public void onPlaybackStarted(SkyPlayerController controller, HashMap<String, Integer> videoDownloadPercentages, HashMap<String, Integer> audioDownloadPercentages) {

    }

    @Override
    public void onPlaybackResumed(SkyPlayerController controller) {
        // A new context per event keeps LINK_NAME and ACTION off the shared context, so they do
        // not leak into later tracked states.
        analyticsContext.newContext()
                .put(LINK_NAME, "resumeplay")
                .put(ACTION, "resumeplay")
                .trackAction();
    }

    @Override
    public void onPlaybackPaused(SkyPlayerController controller) {
        analyticsContext.newContext()
                .put(LINK_NAME, "pause")
                .put(ACTION, "pause")
                .trackAction();
    }

    @Override
    public void onPlaybackStopped(SkyPlayerController controller) {
    }

    @Override
    public void onPlaybackEndOfContent(SkyPlayerController controller) {
        analyticsContext.newContext()
                .put(LINK_NAME, "complete")
                .put(ACTION, "complete")
                .trackAction();
    }

    @Override
    public void onPlaybackTime(SkyPlayerController controller, int currentPosition) {

    }

    @Override
    public void showControls(SkyPlayerController controller) {

    }

    @Override
    public void hideControls(SkyPlayerController controller) {

    }

    @Override
    public boolean isControlsShown() {
        return false;
    }

    @Override
    public void onError(SkyPlayerController controller, SkyPlayerController.PlayerError errorCode, String tag, String details) {
        // Errors are tracked as a state, not an action. Only the enum name and the tag are sent;
        // details is not used.
        analyticsContext.newContext()
                .put(AnalyticDataKey.ERROR_CODE, errorCode.name())
                .put(AnalyticDataKey.ERROR_CODE_MESSAGE,tag)
                .trackState();
    }

    @Override
    public boolean onSingleTap(SkyPlayerController controller) {
        return false;
    }

    private class BusinessException extends Exception {
        public BusinessException(String message) {
            super(message);
        }
    }



    /**
     * Maps Purchased to "buy" and Rented to a looked-up string. Any other status falls through to
     * its enum constant name. A null status throws NullPointerException at the switch.
     */
    private String getPurchaseStatusLabel(PurchaseStatus purchaseStatus){
        switch (purchaseStatus){
            case Purchased:
                return "buy";
            case Rented:
                return StringLookup.get(1833);
            default:
                return purchaseStatus.name();
        }
    }
}
