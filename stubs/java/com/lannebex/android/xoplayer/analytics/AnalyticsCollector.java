// Stand-in for ExoPlayer 2.13's AnalyticsCollector (renamed fork): hands each player event it is given on to its listeners, timed by its clock and the player's position.
package com.lannebex.android.xoplayer.analytics;

import android.os.Looper;

import com.lannebex.android.xoplayer.ExoPlaybackException;
import com.lannebex.android.xoplayer.Player;
import com.lannebex.android.xoplayer.analytics.AnalyticsListener.EventTime;
import com.lannebex.android.xoplayer.source.LoadEventInfo;
import com.lannebex.android.xoplayer.source.MediaLoadData;
import com.lannebex.android.xoplayer.source.MediaSource;
import com.lannebex.android.xoplayer.source.TrackGroupArray;
import com.lannebex.android.xoplayer.trackselection.TrackSelectionArray;
import com.lannebex.android.xoplayer.util.Clock;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalyticsCollector implements Player.EventListener {
    private final CopyOnWriteArrayList<AnalyticsListener> listeners = new CopyOnWriteArrayList<>();
    private final Clock clock;
    private Player player;
    private boolean isSeeking;

    public AnalyticsCollector(Clock clock) {
        this.clock = clock;
    }

    public void setPlayer(Player player, Looper looper) {
        this.player = player;
    }

    public void addListener(AnalyticsListener listener) {
        listeners.add(listener);
    }

    public void resetForNewPlaylist() {
        isSeeking = false;
    }

    public void notifySeekStarted() {
        if (!isSeeking) {
            isSeeking = true;
            EventTime t = eventTime();
            for (AnalyticsListener l : listeners) l.onSeekStarted(t);
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        EventTime t = eventTime();
        for (AnalyticsListener l : listeners) l.onPlaybackStateChanged(t, state);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            isSeeking = false;
        }
        EventTime t = eventTime();
        for (AnalyticsListener l : listeners) l.onPositionDiscontinuity(t, reason);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        EventTime t = eventTime();
        for (AnalyticsListener l : listeners) l.onPlayerError(t, error);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        EventTime t = eventTime();
        for (AnalyticsListener l : listeners) l.onTracksChanged(t, trackGroups, trackSelections);
    }

    /**
     * The window index and media period id are dropped here, so listeners cannot tell which media
     * a load belongs to, unlike in ExoPlayer.
     */
    public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        EventTime t = eventTime();
        for (AnalyticsListener l : listeners) l.onLoadStarted(t, loadEventInfo, mediaLoadData);
    }

    public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        EventTime t = eventTime();
        for (AnalyticsListener l : listeners) l.onLoadCompleted(t, loadEventInfo, mediaLoadData);
    }

    public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        EventTime t = eventTime();
        for (AnalyticsListener l : listeners) l.onLoadError(t, loadEventInfo, mediaLoadData, error, wasCanceled);
    }

    /**
     * Drops the event, because AnalyticsListener here has no onAudioDecoderInitialized, while
     * ExoPlayer's collector hands it on to its listeners.
     */
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    public void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        EventTime t = eventTime();
        for (AnalyticsListener l : listeners) l.onAudioUnderrun(t, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
    }

    public void onDroppedFrames(int droppedFrames, long elapsedMs) {
        EventTime t = eventTime();
        for (AnalyticsListener l : listeners) l.onDroppedVideoFrames(t, droppedFrames, elapsedMs);
    }

    public void onDrmSessionManagerError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception error) {
        EventTime t = eventTime();
        for (AnalyticsListener l : listeners) l.onDrmSessionManagerError(t, error);
    }

    /**
     * The position is 0 until setPlayer is called, and otherwise it is read from the player again
     * for each event.
     */
    private EventTime eventTime() {
        return new EventTime(clock.elapsedRealtime(), player == null ? 0 : player.getCurrentPosition());
    }
}
