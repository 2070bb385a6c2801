/*
 * Declares the contract for reporting playback position: start ties a NexPlayerWrapper and a
 * listener to title, store URL, session and trailer details, and stop ends it.
 */
package com.welravel.skystore.core.controller;

import com.welravel.skystore.core.controller.listener.PlaybackPositionUpdaterListener;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.player.media.NexPlayerWrapper;

public interface PlaybackPositionUpdater {

    void start(NexPlayerWrapper player, PlaybackPositionUpdaterListener listener, String defaultTitleId, String defaultDetailedStoreUrl, String defaultStoreUrl, String sessionId, boolean isTrailer, String trailerUrl);

    void stop(boolean finalPlaybackProgressSendImmediate);

    /**
     * The Chromecast methods take the position and end values from the caller, and take a
     * VideoDetailModel where start takes separate title and URL strings.
     */
    void setChromecastCurrentPosition(boolean isFinished, long currentPosition, long maxStreamEndPosition);

    void startChromecastUpdater(String sessionId, VideoDetailModel videoDetailModel);

    int getCurrentPos();

    /**
     * getCurrentPos returns an int while the Chromecast positions are long.
     */
    void setCurrentPos(boolean isSeeking);

    void focusChanged(boolean focused);
}
