/*
 * Saves an asset's playback position and runs the position updater's concurrency checks across the
 * player's life cycle. A playback start starts the updater with the player, this listener, the
 * concurrency settings, the download flag and the asset id. Pause, resume, focus change and stop
 * each read the updater's position into the asset's progress and write the asset back to the
 * intent, and stop or end of content then stops the updater. A concurrency failure reported by the
 * updater opens an error dialog and closes the player. onActivityCreate must run first because it
 * supplies the asset and controller.
 */
package com.welravel.skystore.core.controller;

import android.app.Activity;
import android.content.Intent;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.PlaybackPositionUpdaterListener;
import com.welravel.skystore.core.controller.listener.SkyPlayerBehaviour;
import com.welravel.skystore.core.controller.listener.SkyPlayerController;
import com.welravel.skystore.core.model.vo.client.enumeration.PurchaseStatus;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.module.model.playback.PlaybackPositionModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.player.media.NexPlayerWrapper;
import com.welravel.skystore.support.util.Log;

import java.util.HashMap;

import lua.StringLookup;

public class SkyPlayerBehaviourPlaybackPosition implements SkyPlayerBehaviour, PlaybackPositionUpdaterListener {

    private static final String TAG = null;

    private final PlaybackPositionUpdater playbackPositionUpdater;
    private final Activity activity;
    private final NexPlayerWrapper player;
    private final String playbackPosition;


    /**
     * Held only to be forwarded to playbackPositionUpdater.start when playback starts.
     */
    private final String concurrencyControlUrl;
    private final String concurrencyControlReleaseUrl;
    private final String concurrencyControlHookName;
    private final String concurrencyControlKey;
    private final boolean downloadAndPlay;

    private AssetPlayable playableAsset;
    private SkyPlayerController playerController;

    static {
        StringLookup.init(SkyPlayerBehaviourPlaybackPosition.class, 766);
    }

    public SkyPlayerBehaviourPlaybackPosition(Activity activity, NexPlayerWrapper player,
                                              String playbackPosition,
                                              String concurrencyControlUrl,
                                              String concurrencyControlReleaseUrl,
                                              String concurrencyControlHookName,
                                              String concurrencyControlKey,
                                              boolean downloadAndPlay) {

        // Takes the updater from PlaybackPositionModule; the private constructor receives it
        // directly.
        this(
                PlaybackPositionModule.playbackPositionUpdater(), activity, player, playbackPosition, concurrencyControlUrl, concurrencyControlReleaseUrl, concurrencyControlHookName, concurrencyControlKey, downloadAndPlay
        );
    }

    private SkyPlayerBehaviourPlaybackPosition(PlaybackPositionUpdater playbackPositionUpdater, Activity activity, NexPlayerWrapper player, String playbackPosition, String concurrencyControlUrl, String concurrencyControlReleaseUrl, String concurrencyControlHookName, String concurrencyControlKey, boolean downloadAndPlay) {
        this.activity = activity;
        this.playbackPositionUpdater = playbackPositionUpdater;
        this.player = player;
        this.playbackPosition = playbackPosition;
        this.concurrencyControlUrl = concurrencyControlUrl;
        this.concurrencyControlReleaseUrl = concurrencyControlReleaseUrl;
        this.concurrencyControlHookName = concurrencyControlHookName;
        this.concurrencyControlKey = concurrencyControlKey;
        this.downloadAndPlay = downloadAndPlay;
    }

    /**
     * Stores the current playback position and, when the content duration is known, updates the
     * asset's progress and puts the asset back into the activity's intent.
     */
    private void setCurrentPositionAndSync(SkyPlayerController controller) {

        playbackPositionUpdater.setCurrentPos(false);
        int curPos = playbackPositionUpdater.getCurrentPos();

        Log.i(TAG, String.format(StringLookup.get(1273), curPos));

        // With a zero or negative duration, neither the asset progress nor the intent extra is
        // touched, and only the position is logged.
        if (controller.getContentDuration() > 0) {

            // Progress is given both the position and the total duration.
            playableAsset.setProgress(curPos, controller.getContentDuration());

            // The updated asset replaces the asset extra on this activity's intent, so
            // later readers of that extra see the new progress.
            activity.getIntent().putExtra(StringLookup.get(1265), playableAsset);
        }
    }

    @Override
    public void hideControls(SkyPlayerController controller) {

    }

    @Override
    public boolean isControlsShown() {
        return false;
    }

    @Override
    public void onActivityCreate(SkyPlayerController playerController, AssetPlayable playableAsset, VideoDetailModel videoDetailModel) {
        this.playerController = playerController;
        this.playableAsset = playableAsset;
    }

    @Override
    public void onActivityPause(SkyPlayerController controller) {

        setCurrentPositionAndSync(controller);
    }

    @Override
    public void onActivityResume(SkyPlayerController controller) {

    }

    @Override
    public void onActivityStart(SkyPlayerController controller) {

    }

    @Override
    public void onActivityWindowFocusChanged(SkyPlayerController controller) {

        // The position is saved before the updater is told that focus changed.
        setCurrentPositionAndSync(controller);
        playbackPositionUpdater.focusChanged(false);
    }


    /**
     * Called by the updater, which receives this object as its listener in onPlaybackStarted.
     */
    @Override
    public void onConcurrencyFail() {

        Log.i(TAG, "onConcurrencyFail");

        int errorMessage;

        // Only a rented asset gets the rental message; every other purchase status gets the
        // purchase message. The matching analytics message is set before the dialog opens.
        if (playableAsset.getPurchaseStatus() == PurchaseStatus.Rented) {
            errorMessage = R.string.concurrencyLimitReachedRental;
            AnalyticsForErrorMessage.CONCURRENCY_LIMIT_REACHED_RENTAL.setAnalyticsMessageForErrors();
        } else {
            errorMessage = R.string.concurrencyLimitReachedPurchase;
            AnalyticsForErrorMessage.CONCURRENCY_LIMIT_REACHED_PURCHASE.setAnalyticsMessageForErrors();
        }

        // The dialog is started from the application context with an empty title;
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context that is
        // not an Activity.
        Intent dialog = NavigationController.getSkyGenericDialogIntent(
                MainAppModule.mainApp(),
                "",
                MainAppModule.mainApp().getResources().getString(errorMessage),
                AlertType.ERROR
        );
        dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainAppModule.mainApp().startActivity(dialog);
        // Closes through the controller captured in onActivityCreate, since this callback receives
        // no controller.
        playerController.closePlayer();

    }

    @Override
    public void onError(SkyPlayerController controller, SkyPlayerController.PlayerError error, String errorText, String errorPlayer) {

    }

    @Override
    public void onOpenStreamingComplete(SkyPlayerController controller, HashMap<String, Integer> audioStreamMap, HashMap<String, Integer> subtitleStreamMap) {

    }

    @Override
    public void onPlaybackEndOfContent(SkyPlayerController controller) {
        // At end of content the updater is stopped with true and the position is not saved first,
        // unlike onPlaybackStopped.
        playbackPositionUpdater.stop(true);
    }

    @Override
    public void onPlaybackPaused(SkyPlayerController controller) {

    }

    @Override
    public void onPlaybackResumed(SkyPlayerController controller) {
        setCurrentPositionAndSync(controller);
    }

    @Override
    public void onPlaybackStarted(SkyPlayerController controller, HashMap<String, Integer> audioStreamMap, HashMap<String, Integer> subtitleStreamMap) {

        // Passing this as the listener is what routes concurrency failures back to
        // onConcurrencyFail.
        playbackPositionUpdater.start(
                player,
                this,

                concurrencyControlUrl,
                concurrencyControlReleaseUrl,
                concurrencyControlHookName,
                concurrencyControlKey,

                downloadAndPlay,
                playableAsset.getAssetId()
        );
    }

    @Override
    public void onPlaybackStopped(SkyPlayerController controller) {

        // The position is saved before the updater stops, then stop is called with false.
        setCurrentPositionAndSync(controller);
        playbackPositionUpdater.stop(false);
    }

    @Override
    public void onPlaybackTime(SkyPlayerController controller, int milliseconds) {

    }

    @Override
    public boolean onSingleTap(SkyPlayerController controller) {
        return false;
    }

    @Override
    public void showControls(SkyPlayerController controller) {

    }
}
