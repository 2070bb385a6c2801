/*
 * Adapts a playback engine, reached through an ExoplayerDelegate, to the MediaPlayer interface for
 * one DRMContentImpl. The constructor registers listeners on the delegate that turn engine
 * callbacks (errors, playback-state codes, info events, ID3 metadata) into PlaybackStateMachine
 * transitions and into listener calls posted to the main looper. Public control methods first set
 * the target state and then call the delegate, so later engine callbacks can tell a pending
 * prepare, seek or release from an ordinary buffering cycle. The state machine is the shared state
 * that ties these together. release() is guarded by mLock and runs its teardown only once.
 */
package com.obmelia.drmagent.internal.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.DRMContentImpl;
import com.obmelia.drmagent.internal.PlayerType;
import com.obmelia.drmagent.internal.exoplayer.PlaybackStateMachine.PlayerState;
import com.obmelia.drmagent.internal.nativeplayer.NativePlayerUtils;
import com.obmelia.drmagent.internal.utils.ThreadUtils2;
import com.lannebex.android.xoplayer.ExoPlaybackException;
import com.lannebex.android.xoplayer.Format;
import com.lannebex.android.xoplayer.decoder.DecoderCounters;
import com.lannebex.android.xoplayer.metadata.Metadata;
import com.lannebex.android.xoplayer.metadata.id3.ApicFrame;
import com.lannebex.android.xoplayer.metadata.id3.BinaryFrame;
import com.lannebex.android.xoplayer.metadata.id3.GeobFrame;
import com.lannebex.android.xoplayer.metadata.id3.PrivFrame;
import com.lannebex.android.xoplayer.source.BehindLiveWindowException;
import com.lannebex.android.xoplayer.upstream.HttpDataSource;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContentFormat;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMRights;
import com.lannebex.drmagent.id3.Id3Frame;
import com.lannebex.drmagent.mediaplayer.CodecCounters;
import com.lannebex.drmagent.mediaplayer.MediaPlayer;
import com.lannebex.drmagent.subtitles.Subtitle;
import com.lannebex.drmagent.utils.SubtitleTrackHelper;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import lua.StringLookup;

public class ExoplayerMediaPlayer implements MediaPlayer {

    static {
        // Runs once when the class loads, so it completes before any StringLookup.get call made by
        // the code below.
        StringLookup.init(ExoplayerMediaPlayer.class, 1048);
    }

    /**
     * Written only by the onVideoSizeChanged callback. It stays 0 until the engine first reports a
     * size.
     */
    private int mVideoHeight;
    private int mVideoWidth;
    private static final String TAG = null;
    /**
     * Shared by the public control methods and the delegate callbacks. Most routing decisions in
     * this class read its current or previous state.
     */
    private PlaybackStateMachine _exoplayerStateMachine = new PlaybackStateMachine();
    private ExoplayerDelegate _exoplayerDelegate;
    /**
     * Held for the whole of release() so that concurrent release calls run the teardown once.
     */
    private Lock mLock = new ReentrantLock();
    private boolean mReleased = false;

    /**
     * Last bitrate reported as a quality change. It starts at 0, so the first format with a
     * non-zero bitrate always produces an event.
     */
    int oldBitrate = 0;
    /**
     * Each listener field holds a wrapper built by its setter, or null when none is set. The
     * fields are read once before posting and again on the main thread, so clearing a listener
     * between those two points drops the event.
     */
    MediaPlayer.Id3MetadataListener _id3MetadataListener;
    private MediaPlayer.OnBufferingUpdateListener _onBuffereringUpdateLister;
    MediaPlayer.OnCompletionListener _onCompletionListener;
    MediaPlayer.OnErrorListener _onErrorListener;
    private MediaPlayer.OnInfoListener _onInfoListener;
    private MediaPlayer.OnPreparedListener _onPreparedListener;
    private MediaPlayer.OnSeekCompleteListener _onSeekCompleteListener;
    protected MediaPlayer.OnTimedTextListener _onTimedTextListener;
    MediaPlayer.OnVideoSizeChangedListener _onVideoSizeChangedListener;

    protected DRMContentImpl _drmContentImpl;
    /**
     * Every listener callback in this class is posted through this handler to the looper passed to
     * the constructor.
     */
    protected final Handler _mainHandler;
    protected PlayerType _playerType;

    /**
     * drmContent and mainLooper are checked for null. exoplayerDelegate is not checked, but it is
     * used immediately, so a null delegate throws a NullPointerException at prepareRenderers.
     */
    public ExoplayerMediaPlayer(DRMContentImpl drmContent, Looper mainLooper,
            ExoplayerDelegate exoplayerDelegate) {
        AgentUtils.requireNonNullArgument("drmContent", drmContent);
        AgentUtils.requireNonNullArgument("mainLooper", mainLooper);

        _playerType = PlayerType.EXOPLAYER;
        _drmContentImpl = drmContent;
        _mainHandler = new Handler(mainLooper);
        _exoplayerDelegate = exoplayerDelegate;
        // Renderers are prepared before any listener is attached.
        _exoplayerDelegate.prepareRenderers();
        // Engine-internal failures become fatal GENERAL_DRM_ERROR errors against the original
        // content URI. Load errors already arrive as MediaError and are passed through unchanged.
        _exoplayerDelegate.setInternalErrorListener(new ExoplayerDelegate.InternalErrorListener() {
            @Override
            public final void onInternalError(Exception ex) {
                String message = ex.getMessage();
                Exception wrappedException = new DRMAgentException(message,
                        DRMError.GENERAL_DRM_ERROR, ex);
                MediaError mediaError = new MediaError(DRMError.GENERAL_DRM_ERROR,
                        _drmContentImpl.getOriginalContentURI(), wrappedException, true);
                notifyError(mediaError);
            }

            @Override
            public final void onLoadError(MediaError error) {
                notifyError(error);
            }
        });
        _exoplayerDelegate.addPlayerEventListener(new ExoplayerDelegate.PlayerEventListener() {
            @Override
            public final void onVideoSizeChanged(final int width, final int height) {
                // The size is stored before the listener check, so getVideoWidth and
                // getVideoHeight stay current even when no size listener is set.
                ExoplayerMediaPlayer.this.mVideoWidth = width;
                ExoplayerMediaPlayer.this.mVideoHeight = height;
                if (_onVideoSizeChangedListener != null) {
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public final void run() {
                            OnVideoSizeChangedListener listener = _onVideoSizeChangedListener;
                            if (listener != null) {
                                listener.onVideoSizeChanged(ExoplayerMediaPlayer.this, width, height);
                            }
                        }
                    }, _mainHandler);
                }
            }

            @Override
            public final void onError(Exception ex) {
                // Translates engine failures into MediaError. Source failures are split by
                // exception class, renderer and unexpected failures become internal errors, and
                // any other ExoPlaybackException type is silently ignored.
                if (ex instanceof ExoPlaybackException) {
                    ExoPlaybackException playbackException = (ExoPlaybackException) ex;
                    switch (playbackException.type) {
                        case ExoPlaybackException.TYPE_SOURCE:
                            Throwable sourceException = playbackException.getSourceException();
                            // Response-code failures are tested before the general
                            // HttpDataSourceException branch. The error carries the failing
                            // request URI. notifyError later picks MEDIA_ERROR_IO_NOT_FOUND for
                            // response code 404 and MEDIA_ERROR_IO for any other code, such as
                            // 500.
                            if (sourceException instanceof HttpDataSource.InvalidResponseCodeException) {
                                HttpDataSource.InvalidResponseCodeException invalidResponseCodeException =
                                        (HttpDataSource.InvalidResponseCodeException) sourceException;
                                MediaError mediaError = new MediaError(DRMError.IO_HTTP_ERROR_NOT_FOUND,
                                        URI.create(invalidResponseCodeException.dataSpec.uri
                                                .toString()), invalidResponseCodeException, true);
                                notifyError(mediaError);
                            } else if (sourceException instanceof HttpDataSource.HttpDataSourceException) {
                                HttpDataSource.HttpDataSourceException httpDataSourceException =
                                        (HttpDataSource.HttpDataSourceException) sourceException;
                                // Default for HTTP failures that are neither a read nor an open
                                // failure. A read failure maps to IO_HTTP_READ_ERROR and an open
                                // failure to IO_ERROR.
                                DRMError dRMError = DRMError.MEDIA_PLAYER_INTERNAL_ERROR;
                                MediaError mediaError2 = new MediaError(
                                        httpDataSourceException.type == HttpDataSource.HttpDataSourceException.TYPE_READ ? DRMError.IO_HTTP_READ_ERROR
                                                : (httpDataSourceException.type == HttpDataSource.HttpDataSourceException.TYPE_OPEN
                                                        ? DRMError.IO_ERROR
                                                                : dRMError),
                                        URI.create(
                                                httpDataSourceException.dataSpec.uri.toString()),
                                        httpDataSourceException, true);
                                notifyError(mediaError2);
                            } else if (sourceException instanceof BehindLiveWindowException) {
                                // Falling behind the live window is reported as an info event
                                // only. No error is raised and the state does not change.
                                ExoplayerMediaPlayer.this.notifyInfo(
                                        OnInfoEventType.MEDIA_INFO_PLAYBACK_FALLING_BEHIND_LIVE_POINT,
                                        ex);
                            } else {
                                // The cached rights are dereferenced only when the message matches
                                // the looked-up text, because || short-circuits. So NO_RIGHTS is
                                // chosen only when both the message matches and the rights type is
                                // RIGHTS_IN_FUTURE. Every other source failure becomes IO_ERROR.
                                DRMRights rights = _drmContentImpl.getCachedDRMRights();
                                if (sourceException.getMessage() == null
                                        || !sourceException.getMessage().equals(StringLookup.get(1587))
                                        || rights.getDRMRightsType() != DRMRights.DRMRightsType.RIGHTS_IN_FUTURE) {
                                    MediaError mediaError3 = new MediaError(DRMError.IO_ERROR,
                                            _drmContentImpl.getOriginalContentURI(),
                                            sourceException, true);
                                    notifyError(mediaError3);
                                } else {
                                    MediaError mediaError4 = new MediaError(DRMError.NO_RIGHTS,
                                            _drmContentImpl.getOriginalContentURI(),
                                            new DRMAgentException(
                                                    DRMRights.DRMRightsType.RIGHTS_IN_FUTURE.toString(),
                                                    DRMError.NO_RIGHTS, sourceException),
                                            true);
                                    notifyError(mediaError4);
                                }
                            }
                            return;
                        case ExoPlaybackException.TYPE_RENDERER:
                        case ExoPlaybackException.TYPE_UNEXPECTED:
                            // Renderer and unexpected failures share one fatal internal error. Its
                            // message comes from AgentUtils.describeError.
                            MediaError mediaError5 = new MediaError(
                                    DRMError.MEDIA_PLAYER_INTERNAL_ERROR,
                                    _drmContentImpl.getOriginalContentURI(),
                                    new DRMAgentException(
                                            AgentUtils.describeError(playbackException),
                                            DRMError.MEDIA_PLAYER_INTERNAL_ERROR, ex),
                                    true);
                            notifyError(mediaError5);
                            return;
                        default:
                            return;
                    }
                } else {
                    // Failures that are not ExoPlaybackException, for example from the delegate
                    // itself, are also treated as fatal internal errors.
                    MediaError mediaError6 = new MediaError(DRMError.MEDIA_PLAYER_INTERNAL_ERROR,
                            _drmContentImpl.getOriginalContentURI(), new DRMAgentException(
                                    AgentUtils.describeError(ex), DRMError.MEDIA_PLAYER_INTERNAL_ERROR, ex),
                            true);
                    notifyError(mediaError6);
                }
            }

            // synchronized locks this anonymous listener object, not the outer player, so only
            // callbacks made through this listener are serialized. The code maps playbackState as
            // follows: 1 toward IDLE or END, 2 to BUFFERING, 3 to resolving whatever was pending,
            // and 4 to COMPLETE. playWhenReady is not read.
            @Override
            public final synchronized void onPlayerStateChanged(boolean playWhenReady,
                    int playbackState) {
                switch (playbackState) {
                    case 1:
                        // While releasing, this callback is what moves the machine to END, which
                        // lets release() leave its wait loop. ERROR and END are left untouched so
                        // they are not overwritten by IDLE.
                        switch (_exoplayerStateMachine.getCurrentState()) {
                            case RELEASING:
                                _exoplayerStateMachine.setState(PlayerState.END);
                                return;
                            case ERROR:
                            case END:
                                return;
                            default:
                                _exoplayerStateMachine.setState(PlayerState.IDLE);
                                return;
                        }
                    case 2:
                        // Buffering reports are ignored once stopped or releasing. A repeated
                        // report while already BUFFERING only refreshes the progress listener. The
                        // first report also sends BUFFERING_START with the current buffered
                        // percentage.
                        switch (_exoplayerStateMachine.getCurrentState()) {
                            case RELEASING:
                            case END:
                            case STOPPED:
                                return;
                            case BUFFERING:
                                notifyBufferingUpdate();
                                return;
                            default:
                                _exoplayerStateMachine.setState(PlayerState.BUFFERING);
                                notifyInfo(OnInfoEventType.MEDIA_INFO_BUFFERING_START,
                                        Integer.valueOf(_exoplayerDelegate.getBufferedPercentage()));
                                notifyBufferingUpdate();
                                return;
                        }
                    case 3:
                        // Readiness resolves whatever the machine was waiting for. A pending seek
                        // is completed, a pending prepare is reported, and a release in progress
                        // is finished.
                        PlayerState currentState2 = _exoplayerStateMachine.getCurrentState();
                        switch (currentState2) {
                            case RELEASING:
                                _exoplayerStateMachine.setState(PlayerState.END);
                                return;
                            case BUFFERING:
                                // onBufferingEnd moves to LAST_PUSHED_STATE. The state read right
                                // after it decides the follow-up, so buffering that interrupted a
                                // seek or a prepare still completes that operation.
                                onBufferingEnd();
                                PlayerState currentState3 = _exoplayerStateMachine.getCurrentState();
                                switch (currentState3) {
                                    case SEEKING:
                                        performSeek();
                                        return;
                                    case PREPARING:
                                        handlePrepared();
                                        return;
                                    case PLAYING:
                                        // Returning to PLAYING after SEEKING or PAUSED is reported
                                        // as a completed seek. Buffering that started from PLAYING
                                        // itself reports nothing more.
                                        PlayerState previousState = _exoplayerStateMachine.getPreviousState();
                                        if (previousState == PlayerState.SEEKING
                                                || previousState == PlayerState.PAUSED) {
                                            notifySeekComplete();
                                        }
                                        return;
                                    default:
                                        return;
                                }
                            case SEEKING:
                                performSeek();
                                return;
                            case PREPARING:
                                handlePrepared();
                                return;
                            default:
                                return;
                        }
                    case 4:
                        // finish any pending buffering or seeking before completing
                        while (popTo()) {
                        }
                        // COMPLETE is set whatever state the loop above left, even during release.
                        // The completion listener then runs on the main thread.
                        _exoplayerStateMachine.setState(PlayerState.COMPLETE);
                        if (_onCompletionListener != null) {
                            ThreadUtils2.runOnMainThread(new Runnable() {
                                @Override
                                public final void run() {
                                    OnCompletionListener listener = _onCompletionListener;
                                    if (listener != null) {
                                        listener.onCompletion(ExoplayerMediaPlayer.this);
                                    }
                                }
                            }, _mainHandler);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
        _exoplayerDelegate.setInfoListener(new ExoplayerDelegate.InfoListener() {
            @Override
            public final void onFirstFrameRendered() {
                ExoplayerMediaPlayer.this.notifyInfo(OnInfoEventType.MEDIA_INFO_VIDEO_RENDERING_START,
                        Integer.valueOf(0));
            }

            @Override
            public final void onDroppedFrames(int count) {
                // The dropped-frame count is forwarded as-is as a lagging event.
                ExoplayerMediaPlayer.this.notifyInfo(OnInfoEventType.MEDIA_INFO_VIDEO_TRACK_LAGGING,
                        Integer.valueOf(count));
            }

            @Override
            public final void onBandwidthSample(long bandwidth) {
                // The long is narrowed to int. A sample above Integer.MAX_VALUE wraps, so
                // 3000000000 arrives as -1294967296.
                ExoplayerMediaPlayer.this.notifyInfo(OnInfoEventType.MEDIA_INFO_BANDWIDTH,
                        Integer.valueOf((int) bandwidth));
            }

            @Override
            public final void onTrackChanged(Format format, int trackType) {
                // trackType is not consulted, so every track's format is compared against the same
                // oldBitrate. For example, bitrates 500000, 500000, 800000 produce two events: one
                // for 500000 and one for 800000.
                if (ExoplayerMediaPlayer.this.oldBitrate != format.bitrate) {
                    ExoplayerMediaPlayer.this.notifyInfo(OnInfoEventType.MEDIA_INFO_VIDEO_QUALITY_LEVEL_CHANGE,
                            Integer.valueOf(format.bitrate));
                    ExoplayerMediaPlayer.this.oldBitrate = format.bitrate;
                }
            }

            @Override
            public final void onAudioDisabled(DecoderCounters counters) {
                // The decoder counters object itself is passed as the info payload.
                ExoplayerMediaPlayer.this.notifyInfo(OnInfoEventType.MEDIA_INFO_AUDIO_DISABLED,
                        counters);
            }

            @Override
            public final void onAudioUnderrun(AudioSinkDataInfo data) {
                ExoplayerMediaPlayer.this.notifyInfo(OnInfoEventType.MEDIA_INFO_AUDIO_SINK_UNDERRUN,
                        data);
            }

            @Override
            public final void onLoadStarted(MediaLoadDataInfo info) {
                ExoplayerMediaPlayer.this.notifyInfo(OnInfoEventType.MEDIA_INFO_LOAD_STARTED, info);
            }

            @Override
            public final void onLoadCompleted(MediaLoadDataInfo info) {
                ExoplayerMediaPlayer.this.notifyInfo(OnInfoEventType.MEDIA_INFO_LOAD_COMPLETED,
                        info);
            }

            @Override
            public final void onLoadCanceled(MediaLoadDataInfo info) {
                ExoplayerMediaPlayer.this.notifyInfo(OnInfoEventType.MEDIA_INFO_LOAD_CANCELLED,
                        info);
            }
        });
        _exoplayerDelegate.setId3MetadataListener(new ExoplayerDelegate.Id3MetadataListener() {
            @Override
            public final void onId3Metadata(final Metadata id3Metadata) {
                // The conversion to the agent's own ID3 frame types happens on the main thread,
                // inside the posted runnable, not in the engine callback.
                if (_id3MetadataListener != null) {
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public final void run() {
                            Id3MetadataListener listener = _id3MetadataListener;
                            if (listener != null) {
                                // The list is delivered even when it is empty, for example when
                                // every frame in the metadata is of another type.
                                List<Id3Frame> result = new ArrayList<>();
                                // only APIC, GEOB, PRIV and binary frames are forwarded
                                for (int i = 0; i < id3Metadata.length(); i++) {
                                    if (id3Metadata.get(i) instanceof ApicFrame) {
                                        ApicFrame apicFrame = (ApicFrame) id3Metadata.get(i);
                                        // Fields are copied field by field into the agent's frame
                                        // classes, so listeners never see engine types.
                                        result.add(new com.lannebex.drmagent.id3.ApicFrame(
                                                apicFrame.mimeType, apicFrame.description,
                                                apicFrame.pictureType, apicFrame.pictureData));
                                    } else if (id3Metadata.get(i) instanceof GeobFrame) {
                                        GeobFrame geobFrame = (GeobFrame) id3Metadata.get(i);
                                        result.add(new com.lannebex.drmagent.id3.GeobFrame(
                                                geobFrame.mimeType, geobFrame.filename,
                                                geobFrame.description, geobFrame.data));
                                    } else if (id3Metadata.get(i) instanceof PrivFrame) {
                                        PrivFrame privFrame = (PrivFrame) id3Metadata.get(i);
                                        result.add(new com.lannebex.drmagent.id3.PrivFrame(
                                                privFrame.owner, privFrame.privateData));
                                    } else if (id3Metadata.get(i) instanceof BinaryFrame) {
                                        BinaryFrame binaryFrame = (BinaryFrame) id3Metadata.get(i);
                                        result.add(new com.lannebex.drmagent.id3.BinaryFrame(
                                                binaryFrame.id, binaryFrame.data));
                                    }
                                }
                                listener.onId3Metadata(result);
                            }
                        }
                    }, _mainHandler);
                }
            }
        });

        // The machine starts in IDLE only after every delegate listener is attached.
        _exoplayerStateMachine.setState(PlayerState.IDLE);
    }

    /**
     * Changes only the state machine and makes no delegate call.
     */
    public final void markInitialized() {
        _exoplayerStateMachine.setState(PlayerState.INITIALIZED);
    }

    /**
     * The listener is checked before posting, to avoid an empty post, and again on the main
     * thread, because it may have been cleared in between.
     */
    private void notifyInfo(final OnInfoEventType infoType, final Object info) {
        if (_onInfoListener != null) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    OnInfoListener listener = _onInfoListener;
                    if (listener != null) {
                        listener.onInfo(ExoplayerMediaPlayer.this, infoType, info);
                    }
                }
            }, _mainHandler);
        }
    }

    /**
     * The event type comes from the throwable alone. Response-code failures give NOT_FOUND for 404
     * and IO otherwise. A throwable whose direct cause is a SocketTimeoutException gives
     * TIMED_OUT. Anything else gives IO. Only the immediate cause is inspected, and mThrowable
     * must not be null because getCause is called on it.
     */
    private void notifyError(final MediaError mediaError) {
        OnErrorEventType eventType;
        Throwable throwable = mediaError.mThrowable;
        if (throwable instanceof HttpDataSource.InvalidResponseCodeException) {
            eventType = ((HttpDataSource.InvalidResponseCodeException) throwable).responseCode == 404
                    ? OnErrorEventType.MEDIA_ERROR_IO_NOT_FOUND
                    : OnErrorEventType.MEDIA_ERROR_IO;
        } else if (throwable.getCause() != null && throwable.getCause() instanceof SocketTimeoutException) {
            eventType = OnErrorEventType.MEDIA_ERROR_TIMED_OUT;
        } else {
            eventType = OnErrorEventType.MEDIA_ERROR_IO;
        }
        final OnErrorEventType errorEventType = eventType;
        // Every MediaError built in this class already carries a DRMError. The mapping only fills
        // errors that arrive without one, for example through onLoadError.
        if (mediaError.mDRMError == null) {
            mediaError.mDRMError = mapErrorTypeToDRMError(errorEventType);
        }
        // Fatal errors are reported to the content and set ERROR before the listener is posted.
        // That state makes prepare() throw, and release() goes straight to END.
        if (mediaError.mFatal) {
            _drmContentImpl.handleError(mediaError.mDRMError, mediaError.mThrowable);
            _exoplayerStateMachine.setState(PlayerState.ERROR);
        }
        if (_onErrorListener != null) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    OnErrorListener listener = _onErrorListener;
                    if (listener != null) {
                        listener.onError(ExoplayerMediaPlayer.this, errorEventType,
                                mediaError);
                    }
                }
            }, _mainHandler);
        }
    }

    /**
     * TIMED_OUT maps to IO_NETWORK_ERROR and NOT_FOUND maps to IO_HTTP_ERROR_NOT_FOUND. Plain IO
     * becomes NO_RIGHTS only when the current rights are EXPIRED, otherwise IO_ERROR. UNKNOWN
     * breaks out to MEDIA_PLAYER_INTERNAL_ERROR, and every other type maps to IO_ERROR.
     */
    private DRMError mapErrorTypeToDRMError(OnErrorEventType errorType) {
        switch (errorType) {
            case MEDIA_ERROR_TIMED_OUT:
                return DRMError.IO_NETWORK_ERROR;
            case MEDIA_ERROR_IO:
                // Uses getDRMRights rather than the cached rights that onError consults.
                return _drmContentImpl.getDRMRights().getDRMRightsType() == DRMRights.DRMRightsType.EXPIRED
                        ? DRMError.NO_RIGHTS
                        : DRMError.IO_ERROR;
            case MEDIA_ERROR_IO_NOT_FOUND:
                return DRMError.IO_HTTP_ERROR_NOT_FOUND;
            case MEDIA_ERROR_UNKNOWN:
                break;
            default:
                return DRMError.IO_ERROR;
        }
        return DRMError.MEDIA_PLAYER_INTERNAL_ERROR;
    }

    /**
     * Ends a pending buffering or seeking state; returns false when there is none left.
     */
    private boolean popTo() {
        switch (_exoplayerStateMachine.getCurrentState()) {
            case BUFFERING:
                onBufferingEnd();
                return true;
            case SEEKING:
                // performSeek also finishes the seek on the delegate and sends the seek-complete
                // notification, so the completion path reports pending seeks before COMPLETE is
                // set.
                performSeek();
                return true;
            default:
                return false;
        }
    }

    /**
     * A fresh text listener is installed on the delegate even when the argument is null. Subtitles
     * still arrive in that case, and dispatchSubtitle drops them.
     */
    private void setTimedTextListenerInternal(
            final OnTimedTextListener timedTextListener) {
        _onTimedTextListener = timedTextListener;
        _exoplayerDelegate.setTextListener(new ExoplayerDelegate.TextListener() {
            @Override
            public final void onSubtitle(Subtitle subtitle) {
                dispatchSubtitle(subtitle);
            }
        });
    }

    /**
     * The buffered percentage and position are read when the runnable runs on the main thread, not
     * when it is posted, so the listener sees current values.
     */
    private void notifyBufferingUpdate() {
        if (_onBuffereringUpdateLister != null) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    OnBufferingUpdateListener listener = _onBuffereringUpdateLister;
                    if (listener != null) {
                        listener.onBufferingUpdate(ExoplayerMediaPlayer.this,
                                _exoplayerDelegate.getBufferedPercentage(),
                                _exoplayerDelegate.getBufferedPosition());
                    }
                }
            }, _mainHandler);
        }
    }

    /**
     * The state changes before any notification, so the caller's next state read already sees the
     * post-buffering state.
     */
    private void onBufferingEnd() {
        _exoplayerStateMachine.setState(PlayerState.LAST_PUSHED_STATE);
        notifyBufferingUpdate();
        notifyInfo(OnInfoEventType.MEDIA_INFO_BUFFERING_END, Integer.valueOf(
                _exoplayerDelegate.getBufferedPercentage()));
    }

    private void handlePrepared() {
        // Setting PREPARED is what ends the polling loop in prepare(). It happens before the
        // listener is posted.
        _exoplayerStateMachine.setState(PlayerState.PREPARED);
        if (_onPreparedListener != null) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    OnPreparedListener listener = _onPreparedListener;
                    if (listener != null) {
                        listener.onPrepared(ExoplayerMediaPlayer.this);
                    }
                }
            }, _mainHandler);
        }
        // Live content also gets a NOT_SEEKABLE info event right after preparation.
        if (_drmContentImpl.isLive()) {
            notifyInfo(OnInfoEventType.MEDIA_INFO_NOT_SEEKABLE, Integer.valueOf(0));
        }
    }

    /**
     * With a listener set, the wrapper from setOnSeekCompleteListener calls onSeekFinished on the
     * main thread before the user callback. Without one, onSeekFinished runs immediately on the
     * calling thread. Either way the subtitle manager is disabled after every seek.
     */
    private void notifySeekComplete() {
        if (_onSeekCompleteListener != null) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    OnSeekCompleteListener listener = _onSeekCompleteListener;
                    if (listener != null) {
                        listener.onSeekComplete(ExoplayerMediaPlayer.this);
                    }
                }
            }, _mainHandler);
        } else {
            onSeekFinished();
        }
    }

    /**
     * The delegate must finish the seek before the state leaves SEEKING and completion is
     * announced.
     */
    private void performSeek() {
        _exoplayerDelegate.completeSeek();
        _exoplayerStateMachine.setState(PlayerState.LAST_PUSHED_STATE);
        notifySeekComplete();
    }

    final void onSeekFinished() {
        // Undoes the enabling done in seekTo.
        _drmContentImpl.setSubtitleManagerEnabled(false);
    }

    /**
     * Reached through the text listener installed by setTimedTextListenerInternal. It is also
     * public, so other code can inject subtitles along the same main-thread path.
     */
    public final void dispatchSubtitle(final Subtitle subtitle) {
        if (_onTimedTextListener != null) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    OnTimedTextListener listener = _onTimedTextListener;
                    if (listener != null) {
                        listener.onSubtitle(ExoplayerMediaPlayer.this, subtitle);
                    }
                }
            }, _mainHandler);
        }
    }

    @Override
    public void attachAuxEffect(int effectId) {
        // Only the PREPARED state is rejected. Every other state, including IDLE and RELEASING,
        // reaches the delegate.
        if (_exoplayerStateMachine.getCurrentState() == PlayerState.PREPARED) {
            String msg = StringLookup.get(1146);
            throw new DRMAgentException(msg, DRMError.INVALID_STATE);
        }
        _exoplayerDelegate.setAuxEffectId(effectId);
    }

    @Override
    public int getAudioSessionId() {
        return _exoplayerDelegate.getAudioSessionId();
    }

    @Override
    public DRMContent.AudioTrack getAudioTrack() {
        return _drmContentImpl.getAudioTrack();
    }

    @Override
    public List<DRMContent.AudioTrack> getAudioTracks() {
        return _drmContentImpl.getAudioTracks();
    }

    @Override
    public long getBufferedPositionMs() {
        return _exoplayerDelegate.getBufferedPosition();
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 when no delegate is set. The other getters call the delegate directly.
        return _exoplayerDelegate == null ? 0 : _exoplayerDelegate.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return _exoplayerDelegate.getDuration();
    }

    @Override
    public DRMContent.SubtitleTrack getSubtitleTrack() {
        return _drmContentImpl.getSubtitleTrack();
    }

    @Override
    public List<DRMContent.SubtitleTrack> getSubtitleTracks() {
        return _drmContentImpl.getSubtitleTracks();
    }

    @Override
    public int getVideoHeight() {
        // Last height reported by the engine, or 0 before the first report.
        return mVideoHeight;
    }

    @Override
    public List<DRMContent.VideoQualityLevel> getVideoQualityLevels() {
        return _drmContentImpl.getVideoQualityLevels();
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public boolean isPlaying() {
        // True only while the delegate wants to play and the machine is BUFFERING, PLAYING or
        // SEEKING. After pause() the delegate no longer wants to play, so this is false even while
        // buffering. An IllegalStateException from the delegate also yields false.
        boolean isPlaying = false;
        try {
            if (_exoplayerDelegate != null) {
                boolean z = false;
                if (_exoplayerDelegate.getPlayWhenReady()) {
                    switch (_exoplayerStateMachine.getCurrentState()) {
                        case BUFFERING:
                        case PLAYING:
                        case SEEKING:
                            z = true;
                            break;
                    }
                    if (z) {
                        isPlaying = true;
                    }
                }
            }
        } catch (IllegalStateException unused) {
        }
        return isPlaying;
    }

    @Override
    public void pause() throws IllegalStateException {
        // The state is set before the delegate, so a readiness callback after this finds PAUSED,
        // and a later return to PLAYING reports a seek-complete.
        _exoplayerStateMachine.setState(PlayerState.PAUSED);
        _exoplayerDelegate.setPlayWhenReady(false);
    }

    /**
     * This call blocks, polling every 50 ms until PREPARED is set by handlePrepared. An interrupt
     * or an ERROR state ends the wait with an IOException.
     */
    @Override
    public void prepare() throws IOException, IllegalStateException {
        // PREPARING is set before the delegate starts, so a readiness callback that arrives during
        // prepare is routed to handlePrepared. The wait has no time limit and ends only on
        // PREPARED, ERROR or an interrupt.
        _exoplayerStateMachine.setState(PlayerState.PREPARING);
        _exoplayerDelegate.prepare();
        while (_exoplayerStateMachine.getCurrentState() != PlayerState.PREPARED) {
            if (_exoplayerStateMachine.getCurrentState() == PlayerState.ERROR) {
                throw new IOException("Error while waiting for preparation");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                throw new IOException("Interrupted while waiting for preparation");
            }
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // Same transition as prepare() without waiting. Completion arrives through the
        // OnPreparedListener.
        _exoplayerStateMachine.setState(PlayerState.PREPARING);
        _exoplayerDelegate.prepare();
    }

    @Override
    public void release() {
        // The lock is held through the whole teardown, including the wait loop below, so a second
        // release() blocks until the first finishes and then returns at the mReleased check.
        mLock.lock();
        try {
            if (mReleased) {
                return;
            }
            // Content playback and resources are torn down before the engine, regardless of the
            // player state.
            _drmContentImpl.stopPlayback();
            _drmContentImpl.releaseResources();
            // The prior state is captured before RELEASING overwrites it, because the teardown
            // path depends on it.
            PlayerState state = _exoplayerStateMachine.getCurrentState();
            _exoplayerStateMachine.setState(PlayerState.RELEASING);
            try {
                // States with no active playback go straight to END. Active ones stop the
                // delegate, and its idle report later turns RELEASING into END through
                // onPlayerStateChanged.
                switch (state) {
                    case ERROR:
                    case PREPARING:
                    case COMPLETE:
                    case STOPPED:
                    case PREPARED:
                        _exoplayerStateMachine.setState(PlayerState.END);
                        break;
                    case BUFFERING:
                    case SEEKING:
                    case PLAYING:
                        _exoplayerDelegate.stop();
                        break;
                    default:
                        break;
                }
                _exoplayerDelegate.release();
                // From ERROR there is nothing to wait for. Every other state polls for END, ERROR
                // or STOPPED.
                if (state == PlayerState.ERROR) {
                    _exoplayerStateMachine.setState(PlayerState.END);
                } else {
                    // wait up to two seconds for the player to reach a final state
                    boolean released = false;
                    long waitStart = System.currentTimeMillis();
                    // The loop spins without sleeping and changes no state itself. It relies on
                    // callbacks or other threads to update the machine, and on timeout it simply
                    // continues.
                    while (!released && System.currentTimeMillis() - waitStart < 2000) {
                        switch (_exoplayerStateMachine.getCurrentState()) {
                            case END:
                            case ERROR:
                            case STOPPED:
                                released = true;
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception exception) {
                // failures while releasing the player do not stop the release
            }
            // Reached even when the block above threw, so the media player is detached and later
            // calls return early.
            _drmContentImpl.releaseMediaPlayer();
            mReleased = true;
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void reset() {
        // After release this does nothing. Otherwise it only stops content playback and leaves the
        // state machine unchanged.
        if (mReleased) {
            return;
        }
        _drmContentImpl.stopPlayback();
    }

    @Override
    public void seekTo(long milliseconds) throws IllegalStateException {
        // SEEKING is set before the delegate seeks, so the next readiness callback routes to
        // performSeek. The subtitle manager stays enabled until onSeekFinished turns it off.
        _exoplayerStateMachine.setState(PlayerState.SEEKING);
        _exoplayerDelegate.seekTo(milliseconds);
        _drmContentImpl.setSubtitleManagerEnabled(true);
    }

    @Override
    public void setAudioSessionId(int sessionId) throws IllegalArgumentException, IllegalStateException {
        // As with attachAuxEffect, only PREPARED is rejected.
        if (_exoplayerStateMachine.getCurrentState() == PlayerState.PREPARED) {
            String msg = "Error while calling setAudioSessionId";
            throw new DRMAgentException(msg, DRMError.INVALID_STATE);
        }
        _exoplayerDelegate.setAudioSessionId(sessionId);
    }

    @Override
    public void setAudioTrack(DRMContent.AudioTrack audioTrack) {
        _drmContentImpl.setAudioTrack(audioTrack);
        // HLS content in download-and-play mode indexes tracks in the download request's list. All
        // other content uses the content's own list. Index 1 is the selector this class uses for
        // audio.
        List<DRMContent.AudioTrack> audioTracks = (_drmContentImpl
                .getDRMContentFormat() == DRMContentFormat.HTTP_LIVE_STREAMING
                && _drmContentImpl.isDownloadAndPlay())
                        ? _drmContentImpl.getDownloadAndPlayRequest().mAudioTracks
                        : _drmContentImpl.getAudioTracks();
        _exoplayerDelegate.setSelectedTrack(1,
                NativePlayerUtils.indexOfAudioTrack(audioTracks, audioTrack));
    }

    @Override
    public void setAuxEffectSendLevel(float level) {
        try {
            // Any delegate failure is rethrown as a preparation error, and the original exception
            // is not attached as the cause.
            _exoplayerDelegate.setAuxEffectLevel(level);
        } catch (Exception e) {
            throw new DRMAgentException(
                    "Error while calling setAuxEffectSendLevel on the delegated player",
                    DRMError.MEDIA_PLAYER_PREPARATION_ERROR);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // Unlike setSurface, a delegate IllegalStateException is swallowed here. A null holder
        // clears the surface.
        try {
            if (sh != null) {
                _exoplayerDelegate.setSurface(sh.getSurface());
            } else {
                _exoplayerDelegate.clearSurface();
            }
        } catch (IllegalStateException unused) {
        }
    }

    @Override
    public void setId3MetadataListener(Id3MetadataListener listener) {
        if (listener != null) {
            // The wrapper forwards the converted frame list unchanged.
            _id3MetadataListener = new Id3MetadataListener() {
                @Override
                public final void onId3Metadata(List<Id3Frame> metadata) {
                    listener.onId3Metadata(metadata);
                }
            };
        } else {
            _id3MetadataListener = null;
        }
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener onBufferingUpdateListener) {
        if (onBufferingUpdateListener != null) {
            // Each wrapper rebinds the player argument to this instance before calling the
            // caller's listener.
            _onBuffereringUpdateLister = new OnBufferingUpdateListener() {
                @Override
                public final void onBufferingUpdate(MediaPlayer mp, int percent,
                        long bufferedPositionMs) {
                    onBufferingUpdateListener.onBufferingUpdate(ExoplayerMediaPlayer.this, percent,
                            bufferedPositionMs);
                }
            };
        } else {
            _onBuffereringUpdateLister = null;
        }
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener completionListener) {
        if (completionListener != null) {
            _onCompletionListener = new OnCompletionListener() {
                @Override
                public final void onCompletion(MediaPlayer mp) {
                    completionListener.onCompletion(ExoplayerMediaPlayer.this);
                }
            };
        } else {
            _onCompletionListener = null;
        }
    }

    @Override
    public void setOnErrorListener(final OnErrorListener errorListener) {
        if (errorListener != null) {
            _onErrorListener = new OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, OnErrorEventType errorEventType,
                        Object info) {
                    // Content playback is stopped on the main thread before the caller's listener
                    // runs. The caller's return value is passed back.
                    _drmContentImpl.stopPlayback();
                    return errorListener.onError(ExoplayerMediaPlayer.this, errorEventType, info);
                }
            };
        } else {
            _onErrorListener = null;
        }
    }

    @Override
    public void setOnInfoListener(final OnInfoListener infoListener) {
        if (infoListener != null) {
            _onInfoListener = new OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, OnInfoEventType infoType, Object info) {
                    return infoListener.onInfo(ExoplayerMediaPlayer.this, infoType, info);
                }
            };
        } else {
            _onInfoListener = null;
        }
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener preparedListener) {
        if (preparedListener != null) {
            _onPreparedListener = new OnPreparedListener() {
                @Override
                public final void onPrepared(MediaPlayer mp) {
                    preparedListener.onPrepared(ExoplayerMediaPlayer.this);
                }
            };
        } else {
            _onPreparedListener = null;
        }
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener seekCompleteListener) {
        if (seekCompleteListener != null) {
            _onSeekCompleteListener = new OnSeekCompleteListener() {
                @Override
                public final void onSeekComplete(MediaPlayer mp) {
                    // The subtitle manager is disabled before the caller hears that the seek
                    // completed.
                    onSeekFinished();
                    seekCompleteListener.onSeekComplete(ExoplayerMediaPlayer.this);
                }
            };
        } else {
            _onSeekCompleteListener = null;
        }
    }

    @Override
    public void setOnTimedTextListener(final OnTimedTextListener timedTextListener) {
        if (timedTextListener != null) {
            // Routes through the internal setter so the delegate's text listener is reinstalled as
            // well.
            setTimedTextListenerInternal(new OnTimedTextListener() {
                @Override
                public final void onSubtitle(MediaPlayer mp, Subtitle subtitle) {
                    timedTextListener.onSubtitle(ExoplayerMediaPlayer.this, subtitle);
                }
            });
        } else {
            setTimedTextListenerInternal(null);
        }
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener sizeChangedListener) {
        if (sizeChangedListener != null) {
            _onVideoSizeChangedListener = new OnVideoSizeChangedListener() {
                @Override
                public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    sizeChangedListener.onVideoSizeChanged(ExoplayerMediaPlayer.this, width,
                            height);
                }
            };
        } else {
            _onVideoSizeChangedListener = null;
        }
    }

    @Override
    public void setSubtitleTrack(DRMContent.SubtitleTrack ccTrack) {
        // The delegate is touched only when the subtitle controller has no active track, the
        // requested track differs from the current one, and no sideloaded tracks exist. Otherwise
        // the choice is only recorded.
        if (!_drmContentImpl.getSubtitleController().hasActiveTrack()
                && !SubtitleTrackHelper.isSame(ccTrack, _drmContentImpl.getSubtitleTrack())
                && !_drmContentImpl.getSideloadedSubtitleManager()
                        .hasSideloadedSubtitleTracks()) {
            List<DRMContent.SubtitleTrack> subtitleTracks;
            // The track list is chosen the same way as in setAudioTrack.
            if (_drmContentImpl.getDRMContentFormat() == DRMContentFormat.HTTP_LIVE_STREAMING
                    && _drmContentImpl.isDownloadAndPlay()) {
                subtitleTracks = _drmContentImpl.getDownloadAndPlayRequest().mSubtitleTracks;
            } else {
                subtitleTracks = _drmContentImpl.getSubtitleTracks();
            }
            if (SubtitleTrackHelper.isSame(ccTrack, DRMContent.NO_SUBTITLE_TRACK)) {
                // Deselecting needs the index of the track that is still current, which is why the
                // new track is stored only afterward. Index 2 below is the selector this class
                // uses for text.
                _exoplayerDelegate.deselectTextTrack(NativePlayerUtils.indexOfSubtitleTrack(
                        subtitleTracks, _drmContentImpl.getSubtitleTrack()));
            } else {
                _exoplayerDelegate.setSelectedTrack(2,
                        NativePlayerUtils.indexOfSubtitleTrack(subtitleTracks, ccTrack));
            }
        }
        // The track is recorded in every case, including when the delegate was skipped.
        _drmContentImpl.setSubtitleTrack(ccTrack);
    }

    @Override
    public void setSurface(Surface surface) {
        try {
            if (surface != null) {
                // A null surface clears the delegate's surface. Failures are rewrapped without
                // their cause, unlike setDisplay.
                _exoplayerDelegate.setSurface(surface);
            } else {
                _exoplayerDelegate.clearSurface();
            }
        } catch (Exception e) {
            throw new DRMAgentException(
                    "Error while calling setSurfaceMethod on the delegated player",
                    DRMError.MEDIA_PLAYER_PREPARATION_ERROR);
        }
    }

    @Override
    public void setVideoOffset(long milliseconds) {
        // The offset in milliseconds is passed unchanged to the delegate's setPlaybackParameters.
        _exoplayerDelegate.setPlaybackParameters(milliseconds);
    }

    @Override
    public void setVideoQualityLevelEvaluator(VideoQualityLevelEvaluator videoQualitylevelEvaluator) {
        _exoplayerDelegate.setVideoQualityLevelEvaluator(videoQualitylevelEvaluator);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // The comparison is exact, so (0.5f, 0.5f) passes and (0.5f, 0.49f) throws. Only the
        // single shared value reaches the delegate.
        if (leftVolume != rightVolume) {
            throw new IllegalArgumentException(
                    "Different volumes left/rigth is not supported");
        }
        _exoplayerDelegate.setVolume(leftVolume);
    }

    @Override
    public void setupClosedCaptionTrack(int index, boolean enabled) {
        // The index is passed as-is to the delegate's text selector, with no lookup in any track
        // list.
        if (enabled) {
            _exoplayerDelegate.setSelectedTrack(2, index);
        } else {
            _exoplayerDelegate.deselectTextTrack(index);
        }
    }

    @Override
    public void start() throws IllegalStateException {
        // PLAYING is what readiness callbacks compare against the previous state to report seek
        // completion, for example after a resume from PAUSED.
        _exoplayerStateMachine.setState(PlayerState.PLAYING);
        _exoplayerDelegate.setPlayWhenReady(true);
    }

    @Override
    public void stop() throws IllegalStateException {
        try {
            // STOPPED makes later buffering reports be ignored and ends release()'s wait. Any
            // exception from either step is swallowed.
            _exoplayerStateMachine.setState(PlayerState.STOPPED);
            _exoplayerDelegate.setPlayWhenReady(false);
        } catch (Exception e) {
            // stopping is best effort
        }
    }

    @Override
    public void updateCodecCounters(CodecCounters counters) {
        // The delegate writes its counters into the caller's object; nothing is returned.
        _exoplayerDelegate.copyCodecCounters(counters);
    }
}
