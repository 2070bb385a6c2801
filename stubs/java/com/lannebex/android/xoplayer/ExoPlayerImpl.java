// Stand-in for ExoPlayer 2.13's player implementation (renamed fork): keeps state and position, decodes nothing, and reports each change to its listeners.
package com.lannebex.android.xoplayer;

import android.os.Looper;
import android.os.SystemClock;

import com.lannebex.android.xoplayer.source.MediaSource;
import com.lannebex.android.xoplayer.trackselection.TrackSelectionArray;

import java.util.concurrent.CopyOnWriteArrayList;

final class ExoPlayerImpl implements ExoPlayer {
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    /** The position at the last state change, and the clock time it was taken at. */
    private long positionMs;
    private long positionTakenAtMs;
    /** The looper of the thread that built the player, or the main one. */
    private final Looper applicationLooper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();

    /**
     * Every builder setting, the renderers included, is ignored, so no renderer is ever called,
     * while ExoPlayer builds its internals from them.
     */
    ExoPlayerImpl(Builder builder) {
    }

    @Override
    public Looper getApplicationLooper() {
        return applicationLooper;
    }

    @Override
    public PlayerMessage createMessage(Renderer target) {
        return new PlayerMessage(target);
    }

    @Override
    public void setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare() {
        if (released || state != STATE_IDLE) {
            return;
        }
        // No media is loaded, so the state passes through buffering to ready within this call,
        // where ExoPlayer reaches ready only after loading.
        setState(STATE_BUFFERING);
        // With nothing to play the player ends at once, as with an empty playlist.
        setState(mediaSource == null ? STATE_ENDED : STATE_READY);
    }

    @Override
    public void stop() {
        if (!released) {
            positionMs = getCurrentPosition();
            setState(STATE_IDLE);
        }
    }

    @Override
    public void release() {
        positionMs = getCurrentPosition();
        state = STATE_IDLE;
        released = true;
        listeners.clear();
    }

    @Override
    public void seekTo(long positionMs) {
        if (released) {
            return;
        }
        this.positionMs = Math.max(0, positionMs);
        positionTakenAtMs = SystemClock.elapsedRealtime();
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        if (state == STATE_READY) {
            setState(STATE_BUFFERING);
            setState(STATE_READY);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (released || this.playWhenReady == playWhenReady) {
            return;
        }
        positionMs = getCurrentPosition();
        positionTakenAtMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        for (EventListener listener : listeners) {
            listener.onPlayWhenReadyChanged(playWhenReady, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    /** Advances with the clock, at the set speed, while ready and playing. */
    @Override
    public long getCurrentPosition() {
        if (state != STATE_READY || !playWhenReady) {
            return positionMs;
        }
        return positionMs + (long) ((SystemClock.elapsedRealtime() - positionTakenAtMs) * playbackParameters.speed);
    }

    /** Unknown: no media is read. */
    @Override
    public long getDuration() {
        return C.TIME_UNSET;
    }

    @Override
    public long getBufferedPosition() {
        // Unlike ExoPlayer, nothing is ever buffered ahead of the playback position, and the
        // percentage below is always 0.
        return getCurrentPosition();
    }

    @Override
    public int getBufferedPercentage() {
        return 0;
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        positionMs = getCurrentPosition();
        positionTakenAtMs = SystemClock.elapsedRealtime();
        this.playbackParameters = playbackParameters;
    }

    @Override
    public TrackSelectionArray getCurrentTrackSelections() {
        // Always empty, and onTracksChanged is never fired, as this stub selects no tracks.
        return new TrackSelectionArray();
    }

    private void setState(int newState) {
        positionMs = getCurrentPosition();
        positionTakenAtMs = SystemClock.elapsedRealtime();
        state = newState;
        for (EventListener listener : listeners) {
            listener.onPlaybackStateChanged(newState);
        }
    }
}
