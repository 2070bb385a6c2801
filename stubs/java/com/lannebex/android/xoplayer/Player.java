// Stand-in for ExoPlayer 2.13's Player (renamed fork): playback states, control calls and the listener they report to.
package com.lannebex.android.xoplayer;

import android.os.Looper;

import com.lannebex.android.xoplayer.source.TrackGroupArray;
import com.lannebex.android.xoplayer.trackselection.TrackSelectionArray;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
    int DISCONTINUITY_REASON_SEEK = 1;
    int PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST = 1;

    void addListener(EventListener listener);

    Looper getApplicationLooper();

    void prepare();

    void stop();

    void release();

    void seekTo(long positionMs);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    int getPlaybackState();

    long getCurrentPosition();

    long getDuration();

    long getBufferedPosition();

    int getBufferedPercentage();

    void setPlaybackParameters(PlaybackParameters playbackParameters);

    TrackSelectionArray getCurrentTrackSelections();

    interface EventListener {
        default void onPlaybackStateChanged(int state) {
        }

        default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        }

        default void onPositionDiscontinuity(int reason) {
        }

        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }
    }
}
