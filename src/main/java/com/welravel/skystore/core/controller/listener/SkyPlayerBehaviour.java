/*
 * Callbacks that a player behaviour receives: activity lifecycle steps, playback events, errors,
 * taps and control visibility. Almost every method receives the SkyPlayerController, so the
 * behaviour can drive the player back, for example to seek, pause or change tracks.
 * isControlsShown is the only method without it, and it reports the behaviour's own control state.
 */
package com.welravel.skystore.core.controller.listener;

import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.models.user.video.VideoDetailModel;

import java.util.HashMap;

public interface SkyPlayerBehaviour {

    void onActivityCreate(SkyPlayerController skyPlayerController, AssetPlayable assetPlayable, VideoDetailModel videoDetailModel);

    void onActivityStart(SkyPlayerController skyPlayerController);

    void onActivityResume(SkyPlayerController skyPlayerController);

    void onActivityPause(SkyPlayerController skyPlayerController);

    void onActivityWindowFocusChanged(SkyPlayerController skyPlayerController);

    /**
     * Uses the same String-to-Integer maps as onOpenStreamingComplete for the audio and subtitle
     * tracks.
     */
    void onPlaybackStarted(SkyPlayerController skyPlayerController, HashMap<String, Integer> audios, HashMap<String, Integer> subtitles);

    void onPlaybackResumed(SkyPlayerController skyPlayerController);

    void onPlaybackStopped(SkyPlayerController skyPlayerController);

    void onPlaybackPaused(SkyPlayerController skyPlayerController);

    /**
     * timeInMills is a plain int position, unlike the other playback callbacks, which carry only
     * the controller.
     */
    void onPlaybackTime(SkyPlayerController skyPlayerController, int timeInMills);

    void onOpenStreamingComplete(SkyPlayerController skyPlayerController, HashMap<String, Integer> audios, HashMap<String, Integer> subtitles);

    void onPlaybackEndOfContent(SkyPlayerController skyPlayerController);

    /**
     * An error arrives as a PlayerError category plus a free-form code string and description.
     */
    void onError(SkyPlayerController skyPlayerController, SkyPlayerController.PlayerError error, String errorCode, String description);

    boolean onSingleTap(SkyPlayerController skyPlayerController);

    void showControls(SkyPlayerController skyPlayerController);

    void hideControls(SkyPlayerController skyPlayerController);

    boolean isControlsShown();
}
