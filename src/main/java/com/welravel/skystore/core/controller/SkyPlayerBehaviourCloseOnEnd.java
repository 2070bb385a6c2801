/*
 * Closes the player as soon as playback reaches the end of the content, through the controller.
 * Every other lifecycle, playback and error callback is empty. It reports its controls as never
 * shown and lets every single tap pass through unconsumed. It keeps no state of its own, so one
 * instance can serve any controller passed to its callbacks.
 */
package com.welravel.skystore.core.controller;

import com.welravel.skystore.core.controller.listener.SkyPlayerBehaviour;
import com.welravel.skystore.core.controller.listener.SkyPlayerController;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.models.user.video.VideoDetailModel;

import java.util.HashMap;

public class SkyPlayerBehaviourCloseOnEnd implements SkyPlayerBehaviour {
    @Override
    public void onActivityCreate(SkyPlayerController controller, AssetPlayable assetPlayable, VideoDetailModel assetMeta) {

    }

    @Override
    public void onActivityStart(SkyPlayerController controller) {

    }

    @Override
    public void onActivityResume(SkyPlayerController controller) {

    }

    @Override
    public void onActivityPause(SkyPlayerController controller) {

    }

    @Override
    public void onOpenStreamingComplete(SkyPlayerController controller, HashMap<String, Integer> videoPercentageDownloaded, HashMap<String, Integer> audioPercentageDownloaded) {

    }

    @Override
    public void onActivityWindowFocusChanged(SkyPlayerController controller) {

    }


    @Override
    public void onPlaybackStarted(SkyPlayerController controller, HashMap<String, Integer> videoPercentageDownloaded, HashMap<String, Integer> audioPercentageDownloaded) {

    }

    @Override
    public void onPlaybackResumed(SkyPlayerController controller) {

    }

    @Override
    public void onPlaybackPaused(SkyPlayerController controller) {

    }

    @Override
    public void onPlaybackStopped(SkyPlayerController controller) {

    }

    @Override
    public void onPlaybackEndOfContent(SkyPlayerController controller) {
        // Runs on each end-of-content event, with no check of the player state. Any watch-again
        // action another behaviour sets at the same point only matters if the player stays open.
        controller.closePlayer();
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
        // This behaviour owns no controls, so it always reports them as hidden.
        return false;
    }


    @Override
    public void onError(SkyPlayerController controller, SkyPlayerController.PlayerError errorCode, String tag, String details) {

    }

    @Override
    public boolean onSingleTap(SkyPlayerController controller) {
        // Returning false leaves the tap unconsumed, so other handling of the tap can still
        // proceed.
        return false;
    }
}
