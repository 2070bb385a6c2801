/*
 * Declares a player for one DRMContent whose calls follow a media player's life cycle: prepare or
 * prepareAsync, start, pause, seekTo, stop, reset and release, with the picture sent to a
 * SurfaceHolder or a Surface. Events come back through the listener interfaces registered by the
 * set...Listener methods, with error and info kinds named by the two enums. Tracks and quality
 * levels are DRMContent's nested types, and a VideoQualityLevelEvaluator can replace the player's
 * own quality choice.
 */
package com.lannebex.drmagent.mediaplayer;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.id3.Id3Frame;
import com.lannebex.drmagent.subtitles.Subtitle;

import java.io.IOException;
import java.net.URI;
import java.util.List;

/**
 * Plays a {@link DRMContent}, in the manner of {@link android.media.MediaPlayer}.
 */
public interface MediaPlayer {

    /**
     * Error kinds handed to OnErrorListener.onError, separating a missing resource and a timeout
     * from other I/O failures.
     */
    enum OnErrorEventType {
        MEDIA_ERROR_UNKNOWN,
        MEDIA_ERROR_IO,
        MEDIA_ERROR_IO_NOT_FOUND,
        MEDIA_ERROR_TIMED_OUT
    }

    /**
     * Info kinds handed to OnInfoListener.onInfo: buffering edges, rendering start, quality
     * switches, bandwidth, audio sink underruns, load start, completion and cancellation, and lag
     * behind a live point.
     */
    enum OnInfoEventType {
        MEDIA_INFO_BUFFERING_START,
        MEDIA_INFO_BUFFERING_END,
        MEDIA_INFO_NOT_SEEKABLE,
        MEDIA_INFO_VIDEO_RENDERING_START,
        MEDIA_INFO_VIDEO_TRACK_LAGGING,
        MEDIA_INFO_VIDEO_QUALITY_LEVEL_CHANGE,
        MEDIA_INFO_BANDWIDTH,
        MEDIA_INFO_AUDIO_DISABLED,
        MEDIA_INFO_AUDIO_SINK_UNDERRUN,
        MEDIA_INFO_LOAD_STARTED,
        MEDIA_INFO_LOAD_COMPLETED,
        MEDIA_INFO_LOAD_CANCELLED,
        MEDIA_INFO_PLAYBACK_FALLING_BEHIND_LIVE_POINT
    }

    /**
     * A playback error: its agent error (null until derived from the event), cause and whether
     * playback stops.
     */
    class MediaError {
        /**
         * The only field that is not final, so the agent error can be set after the object is
         * built.
         */
        public DRMError mDRMError;
        public final URI mUri;
        public final Throwable mThrowable;
        public final boolean mFatal;

        public MediaError(DRMError drmError, URI uri, Throwable throwable, boolean fatal) {
            mDRMError = drmError;
            mUri = uri;
            mThrowable = throwable;
            mFatal = fatal;
        }

        /**
         * For an error whose agent error is not known yet; passes null on to the full constructor.
         */
        public MediaError(URI uri, Throwable throwable, boolean fatal) {
            this(null, uri, throwable, fatal);
        }
    }

    /**
     * The audio sink's state when it ran out of data.
     */
    class AudioSinkDataInfo {
        /**
         * The buffer size is given both as a plain number and as a duration in milliseconds.
         */
        public final int mBufferSize;
        public final long mBufferSizeMs;
        public final long mElapsedSinceLastFeedMs;

        public AudioSinkDataInfo(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
            mBufferSize = bufferSize;
            mBufferSizeMs = bufferSizeMs;
            mElapsedSinceLastFeedMs = elapsedSinceLastFeedMs;
        }
    }

    /**
     * One media load: what was loaded, when, how long it took and how many bytes came.
     */
    class MediaLoadDataInfo {
        /**
         * The elapsed realtime is a point in time and the load duration a span, so throughput
         * follows from bytes and duration, e.g. 500000 bytes in 250 ms is 2000 bytes per ms, 16
         * Mbit/s.
         */
        public final URI mUri;
        public final long mElapsedRealtimeMs;
        public final long mLoadDurationMs;
        public final long mBytesLoaded;

        public MediaLoadDataInfo(URI uri, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
            mUri = uri;
            mElapsedRealtimeMs = elapsedRealtimeMs;
            mLoadDurationMs = loadDurationMs;
            mBytesLoaded = bytesLoaded;
        }
    }

    interface Id3MetadataListener {
        void onId3Metadata(List<Id3Frame> frames);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent, long bufferedPositionMs);
    }

    interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    /**
     * The info argument is a plain Object, so a listener must check its runtime type before
     * casting.
     */
    interface OnErrorListener {
        boolean onError(MediaPlayer mp, OnErrorEventType errorEventType, Object info);
    }

    interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, OnInfoEventType infoType, Object info);
    }

    interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    interface OnTimedTextListener {
        void onSubtitle(MediaPlayer mp, Subtitle subtitle);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    /**
     * Picks the quality level to switch to; null keeps the player's choice.
     */
    interface VideoQualityLevelEvaluator {
        /**
         * Gets the player's proposed level beside the current one, with a bitrate estimate and the
         * buffered time in milliseconds to weigh the switch against.
         */
        DRMContent.VideoQualityLevel evaluateVideoQualityLevel(DRMContent content, DRMContent.VideoQualityLevel current,
                DRMContent.VideoQualityLevel proposed, long bitrateEstimate, long bufferedDurationMs);
    }

    void attachAuxEffect(int effectId);

    int getAudioSessionId();

    void setAudioSessionId(int sessionId);

    DRMContent.AudioTrack getAudioTrack();

    void setAudioTrack(DRMContent.AudioTrack audioTrack);

    List<DRMContent.AudioTrack> getAudioTracks();

    DRMContent.SubtitleTrack getSubtitleTrack();

    void setSubtitleTrack(DRMContent.SubtitleTrack subtitleTrack);

    List<DRMContent.SubtitleTrack> getSubtitleTracks();

    List<DRMContent.VideoQualityLevel> getVideoQualityLevels();

    /**
     * Positions and durations are longs; an int of milliseconds would end near 24.8 days (2^31
     * ms).
     */
    long getBufferedPositionMs();

    long getCurrentPosition();

    long getDuration();

    int getVideoHeight();

    int getVideoWidth();

    boolean isPlaying();

    /**
     * Only the blocking prepare declares IOException; prepareAsync declares none, so its outcome
     * cannot come back as a return value or checked exception.
     */
    void prepare() throws IOException;

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void seekTo(long milliseconds);

    void reset();

    void release();

    void setAuxEffectSendLevel(float level);

    void setDisplay(SurfaceHolder surfaceHolder);

    void setSurface(Surface surface);

    void setVolume(float leftVolume, float rightVolume);

    void setVideoOffset(long milliseconds);

    void setupClosedCaptionTrack(int index, boolean enabled);

    void setVideoQualityLevelEvaluator(VideoQualityLevelEvaluator evaluator);

    /**
     * Fills a CodecCounters the caller owns instead of returning one, so one instance can be
     * reused between polls.
     */
    void updateCodecCounters(CodecCounters counters);

    void setId3MetadataListener(Id3MetadataListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnTimedTextListener(OnTimedTextListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
}
