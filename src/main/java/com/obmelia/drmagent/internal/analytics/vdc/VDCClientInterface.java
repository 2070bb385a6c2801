/*
 * Turns player analytics callbacks into session reports for the MonitorAgent singleton, tying
 * load, start, progress, error, seek, language and stop events to one stream handle per playback.
 * addPlayer attaches an AnalyticsCollector to the player, registers the inner listener and starts
 * a handler thread; login then queues agent setup and two timer tasks on that thread. Each
 * listener callback only posts a task, so the shared fields are written on the handler thread in
 * arrival order, while the timer tasks read them from the Timer thread. A session opens on the
 * first load start and closes, with its counters reset, when the state callback reports an ending
 * state.
 */
package com.obmelia.drmagent.internal.analytics.vdc;

import android.app.Application;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import com.lannebex.android.xoplayer.C;
import com.lannebex.android.xoplayer.ExoPlaybackException;
import com.lannebex.android.xoplayer.Format;
import com.lannebex.android.xoplayer.PlaybackParameters;
import com.lannebex.android.xoplayer.Player;
import com.lannebex.android.xoplayer.analytics.AnalyticsCollector;
import com.lannebex.android.xoplayer.analytics.AnalyticsListener;
import com.lannebex.android.xoplayer.audio.AudioAttributes;
import com.lannebex.android.xoplayer.decoder.DecoderCounters;
import com.lannebex.android.xoplayer.decoder.DecoderReuseEvaluation;
import com.lannebex.android.xoplayer.mediacodec.MediaCodecRenderer;
import com.lannebex.android.xoplayer.metadata.Metadata;
import com.lannebex.android.xoplayer.source.BehindLiveWindowException;
import com.lannebex.android.xoplayer.source.LoadEventInfo;
import com.lannebex.android.xoplayer.source.MediaLoadData;
import com.lannebex.android.xoplayer.source.TrackGroupArray;
import com.lannebex.android.xoplayer.trackselection.TrackSelectionArray;
import com.lannebex.android.xoplayer.upstream.HttpDataSource;
import com.lannebex.android.xoplayer.util.Clock;
import com.lannebex.android.xoplayer.util.Log;
import com.lannebex.vdc.Monitor;
import com.lannebex.vdc.MonitorAgent;
import com.lannebex.vdc.MonitorUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import lua.StringLookup;

import static com.lannebex.vdc.MonitorAgent.getInstance;

/**
 * Bridges player analytics events into MonitorAgent session reports. Call addPlayer once before
 * anything else, and logout to stop. Event callbacks post their work onto a private handler
 * thread, so that work runs one task at a time in arrival order. The progress Timer task reads the
 * same fields from the timer's own thread.
 */
public class VDCClientInterface {

    private static final String TAG = null;

    static {
        StringLookup.initClass(VDCClientInterface.class, 823);
    }

    /**
     * Set when a playback request opens a session and cleared when the session ends. onLoadStarted
     * checks it so the request goes out once per session, and the progress task sends nothing
     * while it is false.
     */
    private boolean isPlaybackStarted = false;
    private Application mApplication = null;
    /**
     * Handle from getStreamHandle for the current session, passed to every report; -1 until the
     * first request. It is freed at session end but keeps its old value until the next request
     * replaces it.
     */
    int mStreamHandle = -1;
    /**
     * Passed as the final argument of most report calls; the seek report and the load error
     * reports pass a literal 10 instead.
     */
    long offset = 10;
    /**
     * Last load info and load data seen by onLoadStarted; the stored info is what the playback
     * request reads.
     */
    LoadEventInfo mLoadEventInfo = null;
    MediaLoadData mMediaLoadData = null;
    /**
     * Set by the audio and video enabled callbacks and cleared at session end. Every report
     * derives its stream type from these two, falling back to AUDIO_VIDEO when neither is set.
     */
    boolean mHasAudio = false;
    boolean mHasVideo = false;
    /**
     * Surface size from onSurfaceSizeChanged, sent with the video-started report; both stay 0 if
     * no size event was handled before that report.
     */
    int mPlaybackWidth = 0;
    int mPlaybackHeight = 0;
    /**
     * Audio language last sent with a start or language-change report, or "un" when no audio
     * format is available.
     */
    String mAudioLanguage = "";
    Player mPlayer = null;
    /**
     * Last state handled by onPlaybackStateChanged; the progress task reads it on the Timer thread
     * to decide whether to report.
     */
    int mPlaybackState = Player.STATE_IDLE;
    /**
     * Created by each login and cancelled by logout; runs both the progress and the position task.
     */
    Timer mPlaybackProgressTimer = null;
    /**
     * Duration and buffered percentage are sampled from the player at each load start, while the
     * position comes from PositionUpdateTask; duration and position are in milliseconds.
     */
    int mPlayerContentDuration = 0;
    int mPlayerBufferedPercentage = 0;
    int mPlayerCurrentPosition = 0;
    /**
     * True between a data-load-starting report and the matching completion or cancel, so one
     * starting report is sent per run of loads rather than one per load.
     */
    boolean mIsDataLoadStarted = false;
    /**
     * Two-slot arrays: the format callbacks write audio into slot 0 and video into slot 1, and the
     * load callbacks index them by trackType - 1. Indicated holds the declared format bitrate,
     * observed the rate measured from completed loads.
     */
    int[] mIndicatedRate = new int[2];
    int[] mObservedRate = new int[2];
    /**
     * Overwritten on every progress tick with a value from 190 to 194 before being reported.
     */
    int mIndicated = 0;
    int mObserved = 0;
    /**
     * Per-slot accumulators for the observed rate: time of the last load start or completion in
     * ms, total bytes loaded, and total whole seconds spent loading. All are zeroed at session
     * end.
     */
    long[] mLastBytesLoadedTime = new long[2];
    long[] mBytesLoaded = new long[2];
    long[] mBytesLoadedSeconds = new long[2];

    /**
     * Selection whose audio format was last reported; a track change with the same first audio
     * format returns early and sends nothing.
     */
    private TrackSelectionArray mTrackSelections = null;
    /**
     * The error flag turns the session's end cause into UNKNOWN. The video flag lets only one of
     * onLoadStarted and onVideoDecoderInitialized send the video-started report per session.
     */
    private AtomicBoolean mPlayerErrorOccurred = new AtomicBoolean(false);
    private AtomicBoolean mVideoStarted = new AtomicBoolean(false);

    private AnalyticsCollector mAnalyticsCollector;

    /**
     * Thread and handler created in addPlayer; login, logout and every listener task run here one
     * at a time, which is what keeps the plain fields consistent between callbacks.
     */
    HandlerThread mHandlerThread;
    private Handler mHandler;

    public VDCClientInterface(Application application) {
        this.mApplication = application;
    }

    /**
     * Precedence: a user cancel wins over the exception type. A response-code exception with a
     * positive code becomes SERVER_RESPONSE, and otherwise stays OTHER. A data source exception
     * becomes NO_CONNECTION only when it happened while opening and its message contains the
     * looked-up text. Anything else is OTHER.
     */
    private Monitor.LoadErrorType IOExceptionToLoadErrorType(IOException error, boolean isUserCanceled) {
        Monitor.LoadErrorType loadErrorType = Monitor.LoadErrorType.OTHER;
        if (isUserCanceled) {
            loadErrorType = Monitor.LoadErrorType.USER_ABORT;
        } else if (error instanceof HttpDataSource.InvalidResponseCodeException) {
            HttpDataSource.InvalidResponseCodeException responseException = (HttpDataSource.InvalidResponseCodeException) error;
            if (responseException.responseCode > 0) {
                loadErrorType = Monitor.LoadErrorType.SERVER_RESPONSE;
            }
            Log.d(TAG, responseException.getMessage());
        } else if (error instanceof HttpDataSource.HttpDataSourceException) {
            HttpDataSource.HttpDataSourceException dataSourceException = (HttpDataSource.HttpDataSourceException) error;
            Log.d(TAG, dataSourceException.getMessage());
            // The open-type test comes first, so failures while reading or closing never count as
            // NO_CONNECTION, whatever their message says.
            if (dataSourceException.type == HttpDataSource.HttpDataSourceException.TYPE_OPEN &&
                    dataSourceException.getMessage().contains(StringLookup.getString(1826))) {
                loadErrorType = Monitor.LoadErrorType.NO_CONNECTION;
            }
        }
        return loadErrorType;
    }


    /**
     * Opens a session. The flag is set first, so later load starts skip this method.
     * Identification, delivery and stream type are derived from the load's data spec and the
     * audio/video flags; a fresh handle is then taken and the request reported with it.
     */
    private void playbackRequestWithStreamHandle(LoadEventInfo loadEventInfo) {
        isPlaybackStarted = true;

        Monitor.StartCause startCause = Monitor.StartCause.APP_USER_INPUT;
        Monitor.DeliveryType deliveryType = Monitor.DeliveryType.STREAM;
        Monitor.IdentifiedType identifiedType = Monitor.IdentifiedType.REFERENCE;
        Monitor.StreamFunction streamFunction = Monitor.StreamFunction.PLAYBACK_ONLY;
        Monitor.MediaType mediaType = Monitor.MediaType.BROADCAST_CHANNEL;

        Map<String, String> attributes = new HashMap<>();
        Map<Monitor.GenericAttributeKey, String> genericAttributes = new HashMap<>();
        genericAttributes.put(Monitor.GenericAttributeKey.KEY_0, "GENERIC_ATTRIBUTE_1");

        Uri uri = null;
        if (loadEventInfo != null && loadEventInfo.dataSpec != null) {
            uri = loadEventInfo.dataSpec.uri;
            // A non-empty HTTP method string marks a network load, which switches the report to
            // URL identification and download-and-playback.
            if (!loadEventInfo.dataSpec.getHttpMethodString().isEmpty()) {
                identifiedType = Monitor.IdentifiedType.URL;
                streamFunction = Monitor.StreamFunction.DOWNLOAD_AND_PLAYBACK;
            }
        }

        String manifestURLString = "";
        String originReferenceString = "";

        if (uri != null) {
            originReferenceString = uri.toString();
            manifestURLString = loadEventInfo.dataSpec.uri.toString();
            // Delivery type by URI scheme: no scheme gives DOWNLOAD, "file" or "android.resource"
            // (compared ignoring case) gives FILE, and any other scheme, such as "http", gives
            // STREAM. With no URI at all the STREAM default stands.
            if (uri.getScheme() == null) {
                deliveryType = Monitor.DeliveryType.DOWNLOAD;
            } else if (uri.getScheme() != null && !"file".equalsIgnoreCase(uri.getScheme()) &&
                    !"android.resource".equalsIgnoreCase(uri.getScheme())) {
                deliveryType = Monitor.DeliveryType.STREAM;
            } else {
                deliveryType = Monitor.DeliveryType.FILE;
            }
        }

        // Before any enable callback has run both flags are false, so the AUDIO_VIDEO default is
        // what gets reported.
        Monitor.StreamType streamType = Monitor.StreamType.AUDIO_VIDEO;
        if (mHasAudio && mHasVideo) {
            streamType = Monitor.StreamType.AUDIO_VIDEO;
        } else if (mHasAudio) {
            streamType = Monitor.StreamType.AUDIO;
        } else if (mHasVideo) {
            streamType = Monitor.StreamType.VIDEO;
        }

        // Every later report in the session uses this handle until the ending state frees it.
        mStreamHandle = getInstance().getStreamHandle(streamFunction);
        getInstance()
                .playbackRequestWithStreamHandle(identifiedType, originReferenceString, mStreamHandle,
                        deliveryType, mediaType, streamType, startCause, manifestURLString, "", genericAttributes,
                attributes, offset);

    }

    /**
     * Null listeners are ignored. The collector only exists after addPlayer, so this must not be
     * called before it.
     */
    public void addAnalyticsListener(AnalyticsListener analyticsListener) {
        if (analyticsListener == null) {
            return;
        }
        mAnalyticsCollector.addListener(analyticsListener);
    }

    /**
     * Order matters: the collector must exist before the listener is added, and the handler must
     * exist before login posts to it. Returns true in every case.
     */
    public boolean addPlayer(Player player, String mirimonUrl, String subscriberID) {
        mAnalyticsCollector = new AnalyticsCollector(Clock.DEFAULT);
        // Passes the calling thread's looper to the collector.
        mAnalyticsCollector.setPlayer(player, Looper.myLooper());
        addAnalyticsListener(new AnalyticsEventListener());
        // The thread has to be started before getLooper can hand back its looper for the handler.
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        login(mirimonUrl, subscriberID);
        isPlaybackStarted = false;
        // Assigned after login posts its task; PositionUpdateTask skips its work while this is
        // still null.
        mPlayer = player;
        return true;
    }

    public AnalyticsCollector getAnalyticsCollector() {
        return mAnalyticsCollector;
    }

    /**
     * True only for source errors whose cause chain, walked from the source exception down through
     * getCause, contains a BehindLiveWindowException.
     */
    boolean isPlaybackBehindWindow(ExoPlaybackException exception) {
        if (exception.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        for (Throwable cause = exception.getSourceException(); cause != null; cause = cause.getCause()) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
        }
        return false;
    }


    /**
     * Runs on the handler thread: the agent is initialised before login, because login reads the
     * app version and device id through it. The progress task first fires after 5 s and then every
     * 5 s; the position task fires immediately and then every second. Returns true as soon as the
     * task is queued.
     */
    public boolean login(String mirimonUrl, String subscriberID) {
        mHandler.post(() -> {
            /**initialize AGENT**/
            getInstance().init(mApplication);
            Map<Monitor.LoginAttribute, String> loginAttrs = new HashMap<>();
            loginAttrs.put(Monitor.LoginAttribute.APP_ID, "MultiRights Client with XOPlayer");
            loginAttrs.put(Monitor.LoginAttribute.APP_VERSION, MonitorUtils.getAppVersionName(mApplication));
            loginAttrs.put(Monitor.LoginAttribute.GD_OPERATOR_CODE, "0");
            loginAttrs.put(Monitor.LoginAttribute.MIRIMON_URL, mirimonUrl);
            loginAttrs.put(Monitor.LoginAttribute.SUBSCRIBER_ID, subscriberID);
            loginAttrs.put(Monitor.LoginAttribute.USER_ID, "MultiRights Client");
            loginAttrs.put(Monitor.LoginAttribute.GDPR_CONSENT, "yes");
            loginAttrs.put(Monitor.LoginAttribute.USER_TYPE, "standard");
            loginAttrs.put(Monitor.LoginAttribute.DEVICE_ID, getInstance().getUid());
            getInstance().login(loginAttrs);


            mPlaybackProgressTimer = new Timer();
            //provide updates on playback in every 5000 milliseconds
            mPlaybackProgressTimer.schedule(new ProgressReportTask(),
                    5000L, 5000L);
            //Update player's current position in ms in every 1000
            mPlaybackProgressTimer.schedule(new PositionUpdateTask(), 0L, 1000L);
        });
        return true;
    }

    /**
     * Queues the agent logout and timer cancel, then stops the handler thread. Returns true as
     * soon as both steps are issued.
     */
    public boolean logout() {
        mHandler.post(() -> {
            /**Logout AGENT**/
            getInstance().logout();

            if (mPlaybackProgressTimer != null) {
                // cancel stops both timer tasks; purge then drops them from the timer's queue.
                mPlaybackProgressTimer.cancel();
                mPlaybackProgressTimer.purge();
            }

        });


        // quitSafely, available only from JELLY_BEAN_MR2, lets tasks already due, such as the
        // logout just posted, run before the thread stops; quit is the only option on older
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mHandlerThread.quit();
        } else {
            mHandlerThread.quitSafely();
        }
        return true;
    }


    /**
     * Runs on the Timer thread and reads fields written on the handler thread, sending one
     * progress report per tick while a session is playing.
     */
    final class ProgressReportTask extends TimerTask {

        /**
         * Active means a session is open and the last state is not idle, ended or buffering.
         */
        private boolean isPlaybackActive() {
            return isPlaybackStarted
                    && mPlaybackState != Player.STATE_IDLE
                    && mPlaybackState != Player.STATE_ENDED
                    && mPlaybackState != Player.STATE_BUFFERING;
        }

        @Override
        public final void run() {
            if (!isPlaybackActive()) {
                return;
            }

            // Example: 60 percent buffered at 30000 ms of 100000 ms gives percentComplete 30 and
            // bufferLength 30, so bufferdSeconds = (100000 / 1000 * 30) / 100 = 30 seconds. When
            // the position is at or past the buffered share, it stays 0.
            int bufferTime = mPlayerBufferedPercentage;
            int percentComplete = 0;

            // Without a known positive duration, percentComplete stays 0 and the whole buffered
            // percentage counts as ahead of the position.
            if (isPlaybackActive() && mPlayerContentDuration > 0) {
                percentComplete = (mPlayerCurrentPosition * 100) / mPlayerContentDuration;
            }

            int bufferLength = bufferTime - percentComplete;
            int bufferdSeconds = 0;
            if (bufferLength > 0) {
                bufferdSeconds = ((mPlayerContentDuration / 1000) * bufferLength) / 100;
            }

            // nextInt(5) returns 0 to 4, so both values land in 190 to 194.
            Random random = new Random();
            mIndicated = 190 + random.nextInt(5);
            mObserved = 190 + random.nextInt(5);

            Monitor.StreamType streamType = Monitor.StreamType.AUDIO_VIDEO;
            if (mHasAudio && mHasVideo) {
                streamType = Monitor.StreamType.AUDIO_VIDEO;
            } else if (mHasAudio) {
                streamType = Monitor.StreamType.AUDIO;
            } else if (mHasVideo) {
                streamType = Monitor.StreamType.VIDEO;
            }

            // The playing flag is true only in the ready state, though the active check already
            // admits other states.
            boolean isPlayback = mPlaybackState == Player.STATE_READY;

            getInstance().playbackProgressWithStreamHandle(
                    mStreamHandle,
                    mPlayerCurrentPosition,
                    bufferdSeconds,
                    isPlayback,
                    mIndicatedRate[0], mObservedRate[0],
                    mIndicatedRate[1], mObservedRate[1],
                    streamType,
                    mIndicated, mObserved, offset);
        }
    }

    /**
     * Moves the position read across three threads: the Timer thread posts to the player's
     * application looper, the player is queried there, and the value is posted back to the handler
     * thread that owns the field.
     */
    final class PositionUpdateTask extends TimerTask {
        @Override
        public final void run() {
            if (mPlayer != null) {
                // Copied into a local so the posted lambda uses the player seen at this tick.
                Player player = mPlayer;
                new Handler(player.getApplicationLooper()).post(() -> {
                    // The position is updated only while the player is ready, so it holds the last
                    // ready value during buffering or idle.
                    if (player.getPlaybackState() == Player.STATE_READY) {
                        long position = player.getCurrentPosition();
                        mHandler.post(() -> mPlayerCurrentPosition = (int) position);
                    }
                });
            }
        }
    }



    /**
     * Every callback only posts a lambda capturing its arguments to mHandler. Callbacks that just
     * log still go through the queue, so the log order matches the order in which reports are
     * sent.
     */
    public final class AnalyticsEventListener implements AnalyticsListener {

        public final void onAudioAttributesChanged(EventTime eventTime, AudioAttributes audioAttributes) {

            mHandler.post(() -> Log.d(TAG, "onAudioAttributesChanged"));

        }

        public final void onAudioDisabled(EventTime eventTime, DecoderCounters decoderCounters) {

            mHandler.post(() -> Log.d(TAG, "onAudioDisabled"));

        }

        public final void onAudioEnabled(EventTime eventTime, DecoderCounters decoderCounters) {

            mHandler.post(() -> {
                Log.d(TAG, "onAudioEnabled");
                // Marks the session as carrying audio for stream-type derivation; cleared only at
                // session end.
                mHasAudio = true;
            });
        }

        public final void onAudioInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {

            mHandler.post(() -> {
                Log.d(TAG, "onAudioInputFormatChanged");
                // Slot 0 holds the audio bitrate reported as indicated by the progress task.
                mIndicatedRate[0] = format.bitrate;
            });
        }

        public final void onAudioSessionIdChanged(EventTime eventTime, int audioSessionId) {

            mHandler.post(() -> Log.d(TAG, "onAudioSessionIdChanged"));

        }

        public final void onAudioUnderrun(EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

            // Reported as a DATA_UNDERRUN load error with the same trailing arguments as
            // onLoadError.
            mHandler.post(() -> {
                Log.d(TAG, "onAudioUnderrun");

                getInstance().dataLoadErrorWithStreamHandle(mStreamHandle,
                        Monitor.LoadErrorType.DATA_UNDERRUN, 0, 10);
            });
        }

        public final void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {

            mHandler.post(() -> Log.d(TAG, "onBandwidthEstimate"));

        }

        public final void onDownstreamFormatChanged(EventTime eventTime, MediaLoadData mediaLoadData) {

            mHandler.post(() -> Log.d(TAG, "onDownstreamFormatChanged"));

        }

        public final void onDrmKeysLoaded(EventTime eventTime) {

            mHandler.post(() -> Log.d(TAG, "onDrmKeysLoaded"));

        }

        public final void onDrmKeysRemoved(EventTime eventTime) {

            mHandler.post(() -> Log.d(TAG, "onDrmKeysRemoved"));

        }

        public final void onDrmKeysRestored(EventTime eventTime) {

            mHandler.post(() -> Log.d(TAG, "onDrmKeysRestored"));

        }

        public final void onDrmSessionAcquired(EventTime eventTime) {

            mHandler.post(() -> Log.d(TAG, "onDrmSessionAcquired"));

        }

        /**
         * Every DRM session manager error is reported as a DESCRAMBLER_ERROR against the current
         * handle.
         */
        public final void onDrmSessionManagerError(EventTime eventTime, Exception exception) {

            mHandler.post(() -> {
                Log.d(TAG, "onDrmSessionManagerError");

                Monitor.StreamType streamType = Monitor.StreamType.AUDIO_VIDEO;
                if (mHasAudio && mHasVideo) {
                    streamType = Monitor.StreamType.AUDIO_VIDEO;
                } else if (mHasAudio) {
                    streamType = Monitor.StreamType.AUDIO;
                } else if (mHasVideo) {
                    streamType = Monitor.StreamType.VIDEO;
                }

                getInstance().playbackErrorReportWithStreamHandle(mStreamHandle, 0, streamType,
                        Monitor.PlaybackErrorType.DESCRAMBLER_ERROR, 1, offset);
            });
        }

        public final void onDrmSessionReleased(EventTime eventTime) {

            mHandler.post(() -> Log.d(TAG, "onDrmSessionReleased"));

        }

        /**
         * One FRAME_LOSS report per callback, whatever the dropped frame count.
         */
        public final void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {

            mHandler.post(() -> {
                Log.d(TAG, "onDroppedVideoFrames");

                Monitor.StreamType streamType = Monitor.StreamType.AUDIO_VIDEO;
                if (mHasAudio && mHasVideo) {
                    streamType = Monitor.StreamType.AUDIO_VIDEO;
                } else if (mHasAudio) {
                    streamType = Monitor.StreamType.AUDIO;
                } else if (mHasVideo) {
                    streamType = Monitor.StreamType.VIDEO;
                }
                getInstance().playbackErrorReportWithStreamHandle(mStreamHandle, 0, streamType,
                        Monitor.PlaybackErrorType.FRAME_LOSS, 1, offset);
            });
        }
        public final void onIsLoadingChanged(EventTime eventTime, boolean isLoading) {

            mHandler.post(() -> Log.d(TAG, "onIsLoadingChanged"));

        }

        public final void onLoadCanceled(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

            mHandler.post(() -> {
                Log.d(TAG, "onLoadCanceled");
                // Clearing the flag means the next load start sends a fresh starting report, with
                // no completion report for the cancelled run.
                mIsDataLoadStarted = false;

            });
        }

        /**
         * Accumulates bytes and seconds per audio or video slot to derive the observed rate, then
         * closes the open data-load run if there is one.
         */
        public final void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

            mHandler.post(() -> {
                Log.d(TAG, "onLoadCompleted");

                long currentTime = System.currentTimeMillis();
                if (mediaLoadData != null
                        && loadEventInfo != null) {

                    if (mediaLoadData.trackType == C.TRACK_TYPE_VIDEO
                            || mediaLoadData.trackType == C.TRACK_TYPE_AUDIO) {
                        // The millisecond gap is divided by 1000L as longs before conversion to
                        // float, so 2500 ms counts as 2 seconds and gaps under 1000 ms add
                        // nothing.
                        float timejump = (currentTime - mLastBytesLoadedTime[mediaLoadData.trackType - 1]) / 1000L;
                        mBytesLoaded[mediaLoadData.trackType - 1] += loadEventInfo.bytesLoaded;
                        mBytesLoadedSeconds[mediaLoadData.trackType - 1] += timejump;
                        // Until at least one whole second has accumulated, the observed rate keeps
                        // its previous value.
                        if (mBytesLoadedSeconds[mediaLoadData.trackType - 1] > 0) {
                            // Bytes divided by seconds is long division, then times 8: 500000
                            // bytes over 2 seconds gives 250000 * 8 = 2000000.
                            double dataRate = (mBytesLoaded[mediaLoadData.trackType - 1]
                                    / mBytesLoadedSeconds[mediaLoadData.trackType - 1]) * 8.0;
                            mObservedRate[mediaLoadData.trackType - 1] = (int) dataRate;
                        }
                        // Stamping the completion time means a later completion with no new load
                        // start measures its gap from here.
                        mLastBytesLoadedTime[mediaLoadData.trackType - 1] = currentTime;

                    }
                }
                // Only the first completion after a starting report sends the complete report;
                // later ones in the same run only update the counters.
                if (mIsDataLoadStarted) {
                    getInstance().dataLoadCompleteWithStreamHandle(mStreamHandle, offset);
                    mIsDataLoadStarted = false;
                }
            });
        }

        public final void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {

            mHandler.post(() -> {
                Log.d(TAG, "onLoadError");
                // The classified load error is reported with fixed trailing arguments 0 and 10,
                // matching the underrun report.
                Monitor.LoadErrorType loadErrorType = IOExceptionToLoadErrorType(error, wasCanceled);
                getInstance()
                        .dataLoadErrorWithStreamHandle(mStreamHandle, loadErrorType, 0, 10);
            });
        }

        /**
         * Drives the session from load starts: samples duration and buffered percentage, stamps
         * the per-track start time and indicated bitrate, opens the session on the first load,
         * sends a data-load-starting report when no run is open, and sends the video-started
         * report once a video track is selected.
         */
        public final void onLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

            mHandler.post(() -> {
                Log.d(TAG, "onLoadStarted");

                mLoadEventInfo = loadEventInfo;
                mMediaLoadData = mediaLoadData;
                mPlayerContentDuration = (int) mPlayer.getDuration();
                mPlayerBufferedPercentage = mPlayer.getBufferedPercentage();

                if (mediaLoadData != null && (mediaLoadData.trackType == C.TRACK_TYPE_VIDEO || mediaLoadData.trackType == C.TRACK_TYPE_AUDIO)) {
                    mLastBytesLoadedTime[mediaLoadData.trackType - 1] = System.currentTimeMillis();
                    // A load with no track format records an indicated bitrate of 0 for its slot.
                    mIndicatedRate[mediaLoadData.trackType - 1] = (mediaLoadData.trackFormat == null) ? 0 : mediaLoadData.trackFormat.bitrate;
                }

                if (isPlaybackStarted == false) {
                    // Passes the info stored just above, so the request sees this load's data
                    // spec.
                    playbackRequestWithStreamHandle(mLoadEventInfo);
                }

                if (mIsDataLoadStarted == false) {

                    Monitor.IdentifiedType identifiedType = Monitor.IdentifiedType.REFERENCE;
                    String manifestURLString = "";
                    String originReferenceString = "";
                    Monitor.MediaType mediaType = Monitor.MediaType.BROADCAST_CHANNEL;

                    if (loadEventInfo != null && loadEventInfo.dataSpec != null) {
                        if (loadEventInfo.dataSpec.uri != null) {
                            manifestURLString = loadEventInfo.dataSpec.uri.toString();
                            originReferenceString = loadEventInfo.dataSpec.uri.toString();
                        }

                        // As in the playback request, a non-empty HTTP method string switches
                        // identification to URL.
                        if (!loadEventInfo.dataSpec.getHttpMethodString().isEmpty()) {
                            identifiedType = Monitor.IdentifiedType.URL;
                        }
                    }
                    Map<Monitor.GenericAttributeKey, String> genericAttributes = new HashMap<>();
                    genericAttributes.put(Monitor.GenericAttributeKey.KEY_0, "GENERIC_ATTRIBUTE_1");
                    getInstance().dataLoadStartingWithStreamHandle(identifiedType, manifestURLString,
                            mStreamHandle, mediaType, originReferenceString, genericAttributes, offset);
                    mIsDataLoadStarted = true;
                }

                // Checks each current track selection's first format; any mime type containing
                // "video" counts as video being present.
                if (!mVideoStarted.get()) {
                    boolean isVideoMissing = true;
                    if (mPlayer.getCurrentTrackSelections() != null) {
                        for (int i = 0; i < mPlayer.getCurrentTrackSelections().length; i++) {
                            if (mPlayer.getCurrentTrackSelections().get(i) != null &&
                                    mPlayer.getCurrentTrackSelections().get(i).getFormat(0) != null &&
                                    mPlayer.getCurrentTrackSelections().get(i).getFormat(0).sampleMimeType != null &&
                                    (mPlayer.getCurrentTrackSelections().get(i).getFormat(0).sampleMimeType.contains("video"))) {
                                isVideoMissing = false;
                            }
                        }
                    }

                    if (!isVideoMissing) {
                        Log.i(TAG, "Call playbackStartedVideoWithStreamHandle");
                        // Uses the event's realtime stamp and whatever surface size is stored at
                        // this point.
                        getInstance().playbackStartedVideoWithStreamHandle(mStreamHandle, eventTime.realtimeMs,
                                mPlaybackWidth, mPlaybackHeight, offset);
                        mVideoStarted.set(true);
                    }
                }
            });
        }

        public final void onMetadata(EventTime eventTime, Metadata metadata) {

            mHandler.post(() -> Log.d(TAG, "onMetadata"));

        }

        public final void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {

            mHandler.post(() -> Log.d(TAG, "onPlaybackParametersChanged"));

        }

        public final void onPlaybackStateChanged(EventTime eventTime, int state) {

            mHandler.post(() -> {
                Log.d(TAG, "onPlaybackStateChanged " + state);
                // Stored for the progress timer task, which checks it on its own thread.
                mPlaybackState = state;

                // Either STATE_ENDED or the raw state value 5 closes the session; stop reports go
                // out only if a session was open, but the reset below runs in both cases.
                if (state == Player.STATE_ENDED || state == 5) {

                    if (isPlaybackStarted) {
                        getInstance().playbackStopRequestedWithStreamHandle(mStreamHandle, offset);

                        Monitor.EndCause endCause = Monitor.EndCause.END_OF_ASSET;
                        // Example: with a 60000 ms duration, stopping at 57000 ms is under 58000
                        // and counts as ended by the user, while 58500 ms counts as end of asset.
                        // A recorded player error overrides both with UNKNOWN.
                        if (mPlayerCurrentPosition < (mPlayerContentDuration - 2000)) {
                            endCause = Monitor.EndCause.TERMINATED_BY_USER;
                        }
                        if (mPlayerErrorOccurred.get() == true) {
                            endCause = Monitor.EndCause.UNKNOWN;
                        }

                        getInstance()
                                .playbackStoppedWithStreamHandle(mStreamHandle, eventTime.realtimeMs, endCause, offset);
                        // The handle is freed after the stop reports that use it.
                        getInstance().freeStreamHandle(mStreamHandle);
                    }

                    //reset data
                    isPlaybackStarted = false;
                    // Clears the session flags and the observed-rate accumulators; indicated and
                    // observed rate slots, position, duration and mStreamHandle keep their values.
                    mHasAudio = false;
                    mHasVideo = false;
                    mLastBytesLoadedTime[0] = 0;
                    mLastBytesLoadedTime[1] = 0;
                    mBytesLoaded[0] = 0;
                    mBytesLoaded[1] = 0;
                    mBytesLoadedSeconds[0] = 0;
                    mBytesLoadedSeconds[1] = 0;
                    mPlayerErrorOccurred.set(false);
                    mVideoStarted.set(false);
                    mTrackSelections = null;
                }
            });
        }

        public final void onPlayerError(EventTime eventTime, ExoPlaybackException exoPlaybackException) {

            mHandler.post(() -> {
                Log.d(TAG, "onPlayerError" + exoPlaybackException.getCause().getMessage());
                // Set before classification, so any player error, including types not reported
                // below, makes the session end with cause UNKNOWN.
                mPlayerErrorOccurred.set(true);
                Monitor.StreamType streamType = Monitor.StreamType.AUDIO_VIDEO;
                if (mHasAudio && mHasVideo) {
                    streamType = Monitor.StreamType.AUDIO_VIDEO;
                } else if (mHasAudio) {
                    streamType = Monitor.StreamType.AUDIO;
                } else if (mHasVideo) {
                    streamType = Monitor.StreamType.VIDEO;
                }

                // Source errors are reported only when behind the live window, as UNDERFLOW;
                // renderer errors only when the decoder failed to initialise, as FRAME_ERROR;
                // unexpected errors always as UNKNOWN. Any other type is only flagged.
                switch (exoPlaybackException.type) {
                    case ExoPlaybackException.TYPE_SOURCE:
                        Log.e(TAG, "TYPE_SOURCE: " + exoPlaybackException.getSourceException().getMessage());
                        if (isPlaybackBehindWindow(exoPlaybackException)) {

                            getInstance().playbackErrorReportWithStreamHandle(mStreamHandle, 0, streamType,
                                    Monitor.PlaybackErrorType.UNDERFLOW, 1, offset);
                        }
                        break;
                    case ExoPlaybackException.TYPE_RENDERER:
                        Log.e(TAG, "TYPE_RENDERER: " + exoPlaybackException.getRendererException().getMessage());

                        if (exoPlaybackException.getRendererException() instanceof MediaCodecRenderer.DecoderInitializationException) {
                            getInstance().playbackErrorReportWithStreamHandle(mStreamHandle, 0, streamType,
                                    Monitor.PlaybackErrorType.FRAME_ERROR, 1, offset);
                        }
                        break;
                    case ExoPlaybackException.TYPE_UNEXPECTED:
                        Log.e(TAG, "TYPE_UNEXPECTED: " + exoPlaybackException.getUnexpectedException().getMessage());
                        getInstance().playbackErrorReportWithStreamHandle(mStreamHandle, 0, streamType,
                                Monitor.PlaybackErrorType.UNKNOWN, 1, offset);
                        break;
                    default:
                }
            });
        }

        public final void onPositionDiscontinuity(EventTime eventTime, int reason) {

            mHandler.post(() -> {
                Log.d(TAG, "onPositionDiscontinuity");

                // Only seeks are reported, with the position carried by the event; other
                // discontinuity reasons are just logged.
                if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                    getInstance().playbackSeekWithStreamHandle(mStreamHandle, eventTime.currentPlaybackPositionMs, 10);
                }
            });
        }

        public final void onRenderedFirstFrame(EventTime eventTime, Surface surface) {

            mHandler.post(() -> Log.d(TAG, "onRenderedFirstFrame"));

        }

        public final void onRepeatModeChanged(EventTime eventTime, int repeatMode) {

            mHandler.post(() -> Log.d(TAG, "onRepeatModeChanged"));

        }

        public final void onSeekStarted(EventTime eventTime) {

            mHandler.post(() -> Log.d(TAG, StringLookup.getString(337)));

        }

        public final void onShuffleModeChanged(EventTime eventTime, boolean shuffleModeEnabled) {

            mHandler.post(() -> Log.d(TAG, "onShuffleModeChanged"));

        }

        public final void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {

            mHandler.post(() -> {
                Log.d(TAG, "onSurfaceSizeChanged");

                // Kept for the video-started report, which reads these when it is sent.
                mPlaybackWidth = width;
                mPlaybackHeight = height;
            });
        }

        public final void onTimelineChanged(EventTime eventTime, int reason) {

            mHandler.post(() -> Log.d(TAG, "onTimelineChanged"));
        }

        /**
         * Reports the audio language for the current audio selection. The first call in a session
         * succeeds as an audio-start report; when the agent answers ERROR to that, the same
         * language is sent as a language change.
         */
        public final void onTracksChanged(EventTime eventTime, TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

            mHandler.post(() -> {
                Log.d(TAG, "onTracksChanged");

                // Needs at least two selections and a non-empty selection at the audio index with
                // a first format; otherwise the language falls back to "un" and a report is still
                // sent.
                if ( trackSelectionArray != null &&
                        trackSelectionArray.length >= 2 && trackSelectionArray.get(C.TRACK_TYPE_AUDIO) != null &&
                        trackSelectionArray.get(C.TRACK_TYPE_AUDIO).length() > 0 && trackSelectionArray.get(C.TRACK_TYPE_AUDIO).getFormat(0) != null) {

                    Format format = trackSelectionArray.get(C.TRACK_TYPE_AUDIO).getFormat(0);
                    mAudioLanguage = (format.language != null) ? format.language : "un";

                    // An unchanged first audio format returns before any report, though the
                    // language field was already refreshed above.
                    if (mTrackSelections != null && (format.equals(mTrackSelections.get(C.TRACK_TYPE_AUDIO).getFormat(0)))) {
                        return;
                    }
                    // Stored only when the audio format differs, so the comparison above is always
                    // against the last reported selection.
                    mTrackSelections = trackSelectionArray;

                } else {
                    mAudioLanguage = "un";
                }
                // A start report that returns ERROR is followed by a language-change report with
                // the same timestamp and language.
                if (getInstance().playbackStartedAudioWithStreamHandle(mStreamHandle, eventTime.realtimeMs,
                        mAudioLanguage, offset) == Monitor.Status.ERROR) {

                    getInstance()
                            .playbackLanguageChangeWithStreamHandle(mStreamHandle, eventTime.realtimeMs,
                                    mAudioLanguage, offset);
                }
            });
        }

        public final void onUpstreamDiscarded(EventTime eventTime, MediaLoadData mediaLoadData) {

            mHandler.post(() -> Log.d(TAG, "onUpstreamDiscarded"));

        }

        public final void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializationDurationMs) {

            mHandler.post(() -> {
                Log.d(TAG, "onVideoDecoderInitialized");
                // Shares the once-per-session guard with onLoadStarted, so whichever runs first
                // sends the video-started report.
                if (!mVideoStarted.get()) {
                    getInstance()
                            .playbackStartedVideoWithStreamHandle(mStreamHandle, eventTime.realtimeMs, mPlaybackWidth,
                                    mPlaybackHeight, offset);
                    mVideoStarted.set(true);
                }

            });
        }

        public final void onVideoDisabled(EventTime eventTime, DecoderCounters decoderCounters) {

            mHandler.post(() -> Log.d(TAG, "onVideoDisabled"));

        }

        public final void onVideoEnabled(EventTime eventTime, DecoderCounters decoderCounters) {

            mHandler.post(() -> {
                Log.d(TAG, "onVideoEnabled");
                // Marks the session as carrying video for stream-type derivation; cleared only at
                // session end.
                mHasVideo = true;
            });
        }

        public final void onVideoInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {

            mHandler.post(() -> {
                Log.d(TAG, "onVideoInputFormatChanged");
                // Slot 1 holds the video bitrate reported as indicated by the progress task.
                mIndicatedRate[1] = format.bitrate;
            });
        }

        public final void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

            mHandler.post(() -> Log.d(TAG, "onVideoSizeChanged"));

        }

        public final void onVolumeChanged(EventTime eventTime, float volume) {

            mHandler.post(() -> Log.d(TAG, "onVolumeChanged"));

        }
    }
}
