/*
 * Operations a player exposes to its behaviour: closing, showing and hiding controls, choosing
 * audio and subtitle tracks, reading and seeking the position, pausing and resuming, and starting
 * watch-again or watch-next. PlayerError lists the failure categories that
 * SkyPlayerBehaviour.onError receives.
 */
package com.welravel.skystore.core.controller.listener;

import android.app.Activity;

public interface SkyPlayerController {

    public enum PlayerError {TIMEOUT, DRM_ERROR, DRM_LICENSE, DRM_LICENSE_NO_RIGHTS, CONNECTION_ERROR, ENABLE_DOWNLOAD, OTHER,
        SCREEN_MIRRORING_RESTRICTION, RESTRICTED_INSTALLED_APPS, STREAMING_OVER_3G, UNKNOWN, PARSE, INVALID_ENDPOINT, ERROR_TRAILER, PLAYER_VERIFICATION_FAILED
    }

    void closePlayer();

    /**
     * isInitialShow separates the first display of the controls from later ones.
     */
    void showControls(boolean isInitialShow);

    void hideControls();

    int getDisabledSubtitleTrack();

    void setAudioTrackID(int id);

    void setSubtitlesTrackID(int id);

    void resetAudioTracksAndSubtitles();

    Activity getActivity();

    boolean isPlayerInitialized();

    void startWatchAgain(boolean startFromBeginning);

    void startWatchNext();

    boolean canCommitTransaction();

    int getDefaultAudioTrack();

    int getPos();

    int getContentDuration();

    int getContentBuffer();

    /**
     * Takes the target position in milliseconds, as named by msec.
     */
    void seekTo(int msec);

    void pausePlayer();

    boolean isPlayerPaused();

    void resumePlayer();

    boolean isPlayerPlaying();

    void onPlayPauseClicked();

    void hideSystemUI();

    void toggleDisplayOfControls();

    int getBingeWatchCounter();

    /**
     * Pairs with hideControlsDelayed: one schedules the controls to hide later and the other
     * cancels that pending hide.
     */
    void cancelHideControlsDelayed();

    void hideControlsDelayed();
}
