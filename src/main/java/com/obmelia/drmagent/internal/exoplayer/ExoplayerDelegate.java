/*
 * Wraps one ExoPlayer instance behind a smaller control surface and fans its callbacks out to this
 * package's own listener interfaces. The constructor sets up a track selector with an adaptive
 * factory and a load control, but no player. The player is created in initPlayer, which runs only
 * when the RendererBuilder answers prepareRenderers through BuilderCallback. prepare is called
 * after that, and it posts setMediaSource and prepare to _playerHandler. Most state-changing calls
 * are posted to that handler, while queries read _player directly, so every method that touches
 * _player needs initPlayer to have run. Track choices live in _selectedTracks and are applied by
 * applyTrackSelection; the first onVideoEnabled applies them all.
 */
package com.obmelia.drmagent.internal.exoplayer;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.Surface;

import com.google.common.collect.ImmutableList;
import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.DRMContentImpl;
import com.obmelia.drmagent.internal.logging.DRMAgentLogger;
import com.lannebex.android.xoplayer.C;
import com.lannebex.android.xoplayer.DefaultLoadControl;
import com.lannebex.android.xoplayer.ExoPlaybackException;
import com.lannebex.android.xoplayer.ExoPlayer;
import com.lannebex.android.xoplayer.ExoPlayerLibraryInfo;
import com.lannebex.android.xoplayer.Format;
import com.lannebex.android.xoplayer.LoadControl;
import com.lannebex.android.xoplayer.PlaybackParameters;
import com.lannebex.android.xoplayer.Player;
import com.lannebex.android.xoplayer.PlayerMessage;
import com.lannebex.android.xoplayer.Renderer;
import com.lannebex.android.xoplayer.audio.AudioRendererEventListener;
import com.lannebex.android.xoplayer.audio.AuxEffectInfo;
import com.lannebex.android.xoplayer.decoder.DecoderCounters;
import com.lannebex.android.xoplayer.decoder.DecoderReuseEvaluation;
import com.lannebex.android.xoplayer.drm.DrmSessionEventListener;
import com.lannebex.android.xoplayer.metadata.Metadata;
import com.lannebex.android.xoplayer.metadata.MetadataOutput;
import com.lannebex.android.xoplayer.source.LoadEventInfo;
import com.lannebex.android.xoplayer.source.MediaLoadData;
import com.lannebex.android.xoplayer.source.MediaSource;
import com.lannebex.android.xoplayer.source.MediaSourceEventListener;
import com.lannebex.android.xoplayer.source.TrackGroup;
import com.lannebex.android.xoplayer.source.TrackGroupArray;
import com.lannebex.android.xoplayer.text.Cue;
import com.lannebex.android.xoplayer.text.TextOutput;
import com.lannebex.android.xoplayer.trackselection.AdaptiveTrackSelection;
import com.lannebex.android.xoplayer.trackselection.DefaultTrackSelector;
import com.lannebex.android.xoplayer.trackselection.TrackSelectionArray;
import com.lannebex.android.xoplayer.upstream.BandwidthMeter;
import com.lannebex.android.xoplayer.upstream.DefaultAllocator;
import com.lannebex.android.xoplayer.upstream.LoaderErrorThrower;
import com.lannebex.android.xoplayer.video.VideoFrameReleaseHelper;
import com.lannebex.android.xoplayer.video.VideoRendererEventListener;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContentFormat;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.mediaplayer.CodecCounters;
import com.lannebex.drmagent.mediaplayer.MediaPlayer;
import com.lannebex.drmagent.subtitles.Interval;
import com.lannebex.drmagent.subtitles.Subtitle;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import lua.StringLookup;

/**
 * A wrapper around {@link ExoPlayer} that provides a higher level interface. It is prepared
 * with a {@link RendererBuilder}.
 */
public class ExoplayerDelegate implements Player.EventListener,
        AudioRendererEventListener,
        DrmSessionEventListener,
        MetadataOutput,
        MediaSourceEventListener,
        TextOutput,
        BandwidthMeter.EventListener,
        LoaderErrorThrower,
        VideoRendererEventListener {

    public static final int DISABLED_TRACK = 0;
    public static final int RENDERER_COUNT = 0;
    private static final String TAG = null;
    public static final int TYPE_AUDIO = 0;
    public static final int TYPE_METADATA = 0;
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_VIDEO = 0;

    static {
        // Runs once at class load, before any instance exists, so StringLookup is set up for this
        // class before prepareRenderers calls StringLookup.get.
        StringLookup.initClass(ExoplayerDelegate.class, 156);
    }

    /**
     * Bound to params.looper; seeks, play/pause, stop, prepare, release and HLS track overrides
     * are posted here instead of running on the caller's thread.
     */
    private final Handler _playerHandler;
    /**
     * The DRMContentImpl object being played
     */
    private DRMContentImpl _drmContentImpl;
    /**
     * Owned by this delegate: release quits it and drops the reference.
     */
    private ExoplayerFactory.PlayerThread _exoPlayerHandlerThread;
    /**
     * The ExoPlayer instance
     */
    protected ExoPlayer _player;
    /**
     * Built with the custom adaptive factory, then handed both to TrackSelectionHelper and to the
     * ExoPlayer builder in initPlayer, so overrides and playback share one selector.
     */
    private DefaultTrackSelector _trackSelector;
    private TrackSelectionHelper _trackSelectionHelper;
    private LoadControl _loadControl;
    /**
     * Copy-on-write, so a listener added during a notification loop does not disturb it; each loop
     * walks a snapshot.
     */
    private final CopyOnWriteArrayList<PlayerEventListener> _listeners;
    /**
     * Together with _lastReportedPlayWhenReady, holds the last pair sent to listeners so
     * notifyStateChanged can drop repeats.
     */
    private int _lastReportedPlaybackState;
    private boolean _lastReportedPlayWhenReady;
    /**
     * RendererBuilder helper used to prepare the ExoPlayer instance
     */
    private RendererBuilder _rendererBuilder;
    /**
     * A BuilderCallback; release marks it released and nulls it.
     */
    private RendererBuildCallback _rendererBuilderCallback;
    /**
     * One slot per type index, where -1 means disabled. Slot 0 is applied by resending the
     * surface, slot 3 gates ID3 metadata, and the other slots go through the track selector.
     */
    private int[] _selectedTracks;

    /**
     * Sent to the video renderer by sendSurfaceMessage; null after clearSurface or release.
     */
    private Surface _surface;
    /**
     * Stored only; it takes effect when setAuxEffectLevel pairs it with a level.
     */
    private int _auxEffectId;
    private int _audioSessionId;
    /**
     * Keep a reference to renderers so that we can send messages directly to them
     */
    private Renderer[] _renderers;
    private MediaSource _mediaSource;
    /**
     * Listener that receives notifications about ID3 metadata coming from downstream renderers
     */
    private Id3MetadataListener _id3MetadataListener;
    /**
     * Listener that receives notifications on various events (bitrate estimates, renderer notifications)
     */
    private InfoListener _infoListener;
    /**
     * Listener that receives internal error notifications (network, rendering etc.)
     */
    private InternalErrorListener _internalErrorListener;
    /**
     * Listener that receives parsed subtitle data
     */
    private TextListener _textListener;
    /**
     * Listener that gets notified if video quality needs to be switched as a result of bandwidth adjustments
     **/
    private MediaPlayer.VideoQualityLevelEvaluator _videoQualityLevelEvaluator;

    /**
     * Holds the audio counters for audio-only content and the video counters otherwise;
     * copyCodecCounters reads them.
     */
    private DecoderCounters _codecCounters;
    /**
     * renderers[0], the target of every surface message.
     */
    private Renderer _videoRenderer;
    private boolean _isAudioOnly;
    /**
     * Guards the one-time setup in onVideoEnabled.
     */
    private boolean _isVideoEnabled;

    /**
     * Creates the delegate from the given parameters.
     *
     * @param params helper data structure
     */
    public ExoplayerDelegate(final PlayerParams params) {
        _drmContentImpl = params.content;

        _exoPlayerHandlerThread = params.playerThread;
        _playerHandler = new Handler(params.looper);

        // The factory ignores the bandwidth meter and checkpoints the library passes in. Instead
        // it asks _rendererBuilder for its meter each time a selection is created, so
        // _rendererBuilder, assigned at the end of this constructor, is set by then.
        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory() {
            public final AdaptiveTrackSelection createAdaptiveTrackSelection(TrackGroup group, BandwidthMeter bandwidthMeter, int[] tracks, ImmutableList<AdaptiveTrackSelection.AdaptationCheckpoint> adaptationCheckpoints) {
                return new AdaptiveQualityTrackSelection(group, tracks, _rendererBuilder.getBandwidthMeter(), _drmContentImpl, _videoQualityLevelEvaluator);
            }
        };

        _trackSelector = new DefaultTrackSelector(params.context, factory);
        _trackSelectionHelper = new TrackSelectionHelper(_trackSelector, this);

        DefaultLoadControl.Builder builder = new DefaultLoadControl.Builder();
        // Allocator that trims on reset, using the library's default segment size.
        builder.setAllocator(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE));
        // Min, max and playback-start buffer durations come from params; only the after-rebuffer
        // threshold uses the library default.
        builder.setBufferDurationsMs(params.minBufferMs, params.maxBufferMs, params.bufferThresholdMs, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS);
        builder.setTargetBufferBytes(params.bufferSizeBytes);
        // When enableHighBuffer is true, the time thresholds win over the byte target set just
        // above.
        builder.setPrioritizeTimeOverSizeThresholds(params.enableHighBuffer);

        _loadControl = builder.build();

        // Library tracing follows the agent logger's verbose setting.
        ExoPlayerLibraryInfo.TRACE_ENABLED = DRMAgentLogger.isLoggableV();
        VideoFrameReleaseHelper.setLoggingEnabled(params.logFrameReleaseTimes);

        _listeners = new CopyOnWriteArrayList<>();
        // Starts at IDLE with _lastReportedPlayWhenReady false, so a first check that sees (false,
        // IDLE) reports nothing.
        _lastReportedPlaybackState = Player.STATE_IDLE;

        // All four slots start at 0, the first track, except slot 2.
        _selectedTracks = new int[4];
        _selectedTracks[2] = -1; // disable subtitles by default
        _isAudioOnly = false;
        _isVideoEnabled = false;

        // Created here so prepareRenderers has a live callback to hand out.
        _rendererBuilderCallback = new BuilderCallback();
        _context = params.context;
        _rendererBuilder = params.listener;
    }

    /**
     * Converts the library's load info to the agent's type. With no dataSpec the URI is null;
     * otherwise the Uri's string is parsed by URI.create, which throws IllegalArgumentException on
     * a string it cannot parse.
     */
    private static MediaPlayer.MediaLoadDataInfo toLoadDataInfo(LoadEventInfo eventInfo) {
        URI uri = eventInfo.dataSpec != null ? URI.create(eventInfo.dataSpec.uri.toString()) : null;
        return new MediaPlayer.MediaLoadDataInfo(uri, eventInfo.elapsedRealtimeMs, eventInfo.loadDurationMs, eventInfo.bytesLoaded);
    }

    /**
     * Delivers the exception to each PlayerEventListener in add order.
     */
    private void notifyError(Exception e) {
        for (PlayerEventListener listener : _listeners) {
            listener.onError(e);
        }
    }

    /**
     * Sends the current _surface, which may be null, to the video renderer through the player's
     * message queue. When blocking, the call waits until the message is delivered. An interrupt
     * ends that wait without rethrowing.
     */
    private void sendSurfaceMessage(boolean blocking) {
        PlayerMessage message = _player.createMessage(_videoRenderer).setType(1).setPayload(_surface).send();
        if (blocking) {
            try {
                message.blockUntilDelivered();
            } catch (InterruptedException e) {
                // Ignore
            }
        }
    }

    /**
     * Applies the stored choice for one type. -1 disables the renderer at that same index.
     * Otherwise the helper overrides the selection, with a null index for type 0. Non-HLS content
     * is overridden at once on the caller's thread. For HLS the override is posted with playback
     * paused around it. Example: slot 1 holding 3 on non-HLS content calls
     * overrideTrackSelection(1, 3) directly.
     */
    private void applyTrackSelection(final int type) {
        final int index = _selectedTracks[type];
        if (index == -1) {
            DefaultTrackSelector.ParametersBuilder parametersBuilder = _trackSelector.getParameters().buildUpon();
            parametersBuilder.setRendererDisabled(type, true);
            _trackSelector.setParameters(parametersBuilder.build());
            return;
        }

        if (_drmContentImpl.getDRMContentFormat() != DRMContentFormat.HTTP_LIVE_STREAMING) {
            _trackSelectionHelper.overrideTrackSelection(type, type == 0 ? null : index);
            return;
        }

        // For HLS, pause playback on the player thread while the override is applied, then restore the previous state
        final boolean state = _player.getPlayWhenReady();
        _playerHandler.post(() -> {
            _player.setPlayWhenReady(false);

            _trackSelectionHelper.overrideTrackSelection(type, type == 0 ? null : index);

            _player.setPlayWhenReady(state);
        });
    }

    /**
     * Reports only when play-when-ready or the playback state differs from the last report.
     * Example: last (false, IDLE), now (true, IDLE) calls each listener once with (true, IDLE) and
     * stores that pair. Any exception, including one from a listener, goes to onError instead of
     * propagating.
     */
    private void notifyStateChanged() {
        try {
            boolean playWhenReady = _player.getPlayWhenReady();
            int playbackState = getPlaybackState();
            if (_lastReportedPlayWhenReady != playWhenReady || _lastReportedPlaybackState != playbackState) {
                for (PlayerEventListener listener : _listeners) {
                    listener.onPlayerStateChanged(playWhenReady, playbackState);
                }
                _lastReportedPlayWhenReady = playWhenReady;
                _lastReportedPlaybackState = playbackState;
            }
        } catch (Exception e) {
            notifyError(e);
        }
    }

    public final Handler getPlayerHandler() {
        return _playerHandler;
    }

    public final void setId3MetadataListener(ExoplayerDelegate.Id3MetadataListener listener) {
        _id3MetadataListener = listener;
    }

    public final void setInfoListener(ExoplayerDelegate.InfoListener listener) {
        _infoListener = listener;
    }

    public final void setTextListener(ExoplayerDelegate.TextListener listener) {
        this._textListener = listener;
    }

    public final void setInternalErrorListener(ExoplayerDelegate.InternalErrorListener listener) {
        this._internalErrorListener = listener;
    }

    public final void addPlayerEventListener(ExoplayerDelegate.PlayerEventListener listener) {
        _listeners.add(listener);
    }

    /**
     * Asks the builder to create renderers and a media source; the answer arrives through
     * _rendererBuilderCallback, which calls initPlayer. Any exception is rethrown as
     * DRMAgentException with UNEXPECTED_CONTENT_ERROR, the looked-up prefix plus the original
     * message, and the cause attached.
     */
    public final void prepareRenderers() {
        try {
            _rendererBuilder.buildRenderers(this, _rendererBuilderCallback);
        } catch (Exception e) {
            throw new DRMAgentException(StringLookup.get(629) + e.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, e);
        }
    }

    /**
     * Stores the id for getAudioSessionId and sends it to renderers[1] without waiting for
     * delivery.
     */
    public final void setAudioSessionId(int sessionId) {
        this._audioSessionId = sessionId;
        _player.createMessage(_renderers[1]).setType(102).setPayload(sessionId).send();
    }

    public final void setVolume(float volume) {
        _player.createMessage(_renderers[1]).setType(2).setPayload(volume).send();
    }

    /**
     * Has no effect until the next setAuxEffectLevel.
     */
    public final void setAuxEffectId(int auxEffectId) {
        this._auxEffectId = auxEffectId;
    }

    public final void setAuxEffectLevel(float level) {
        // Pairs the stored effect id with the new level; an id never set pairs as 0.
        AuxEffectInfo auxEffectInfo = new AuxEffectInfo(this._auxEffectId, level);
        _player.createMessage(_renderers[1])
                .setType(5)
                .setPayload(auxEffectInfo)
                .send();
    }

    /**
     * Repeating the current index does nothing. Type 0 does not touch the track selector; it only
     * resends the surface without blocking. Example: setSelectedTrack(2, 1) with slot 2 at -1
     * stores 1 and applies the selection for type 2.
     */
    public final void setSelectedTrack(int type, int index) {
        if (_selectedTracks[type] == index) {
            return;
        }

        _selectedTracks[type] = index;
        if (type == 0) {
            sendSurfaceMessage(false);
            return;
        }

        applyTrackSelection(type);
    }

    /**
     * Runs once the player is ready again after a seek, so listeners hear the state it reached.
     */
    public final void completeSeek() {
        // Listeners hear only if the pair differs from the last one reported.
        notifyStateChanged();
    }

    public final int getAudioSessionId() {
        return _audioSessionId;
    }

    /**
     * Leaves the container untouched when no counters have been captured yet. ensureUpdated runs
     * before the reads so the copied fields are current.
     */
    public final void copyCodecCounters(CodecCounters container) {
        if (_codecCounters != null) {
            _codecCounters.ensureUpdated();

            container.mDecoderInitCount = _codecCounters.decoderInitCount;
            container.mDecoderReleaseCount = _codecCounters.decoderReleaseCount;
            container.mInputBufferCount = _codecCounters.inputBufferCount;
            container.mSkippedInputBufferCount = _codecCounters.skippedInputBufferCount;
            container.mRenderedOutputBufferCount = _codecCounters.renderedOutputBufferCount;
            container.mSkippedOutputBufferCount = _codecCounters.skippedOutputBufferCount;
            container.mDroppedBufferCount = _codecCounters.droppedBufferCount;
            container.mMaxConsecutiveDroppedBufferCount = _codecCounters.maxConsecutiveDroppedBufferCount;
            container.mDroppedToKeyframeCount = _codecCounters.droppedToKeyframeCount;
        }
    }

    public final void setVideoQualityLevelEvaluator(MediaPlayer.VideoQualityLevelEvaluator listener) {
        this._videoQualityLevelEvaluator = listener;
    }

    /**
     * Speed and pitch stay fixed at 1.0; only startTimeUs varies, and it is applied on the player
     * thread.
     */
    public final void setPlaybackParameters(long startTimeUs) {
        _playerHandler.post(() -> _player.setPlaybackParameters(new PlaybackParameters(1.0f, 1.0f, startTimeUs)));
    }

    /**
     * Posted, so getPlayWhenReady called right after may still return the old value.
     */
    public final void setPlayWhenReady(boolean state) {
        _playerHandler.post(() -> _player.setPlayWhenReady(state));
    }

    /**
     * Sent without blocking; the renderer may pick up the surface after this returns.
     */
    public final void setSurface(Surface surface) {
        this._surface = surface;
        sendSurfaceMessage(false);
    }

    /**
     * Called only by BuilderCallback.onRenderersBuilt. The delegate registers as listener before
     * anything else so no player event is missed. renderers[0] becomes the video renderer, and the
     * current surface, possibly null, is sent to it. The media source is only stored here; prepare
     * hands it to the player.
     */
    void initPlayer(Renderer[] renderers, MediaSource mediaSource, boolean isAudioOnly) {
        ExoPlayer.Builder builder = new ExoPlayer.Builder(_context, renderers);
        builder.setTrackSelector(_trackSelector);
        builder.setLoadControl(_loadControl);

        _player = builder.build();
        _player.addListener(this);

        _renderers = renderers;
        _isAudioOnly = isAudioOnly;
        _videoRenderer = renderers[0];

        // With the player freshly built, this normally sees the initial (false, IDLE) pair and
        // reports nothing.
        notifyStateChanged();
        sendSurfaceMessage(false);
        _mediaSource = mediaSource;
    }

    /**
     * This getter and those below read _player directly on the calling thread, not through
     * _playerHandler.
     */
    public final boolean getPlayWhenReady() {
        return _player.getPlayWhenReady();
    }

    public final int getPlaybackState() {
        return _player.getPlaybackState();
    }

    public final long getCurrentPosition() {
        return _player.getCurrentPosition();
    }

    /**
     * Posted; completeSeek reports the resulting state once the player is ready again.
     */
    public void seekTo(long position) {
        _playerHandler.post(() -> _player.seekTo(position));
    }

    public void stop() {
        _playerHandler.post(() -> _player.stop());
    }

    public final int getBufferedPercentage() {
        return _player.getBufferedPercentage();
    }

    public final long getBufferedPosition() {
        return _player.getBufferedPosition();
    }

    public final long getDuration() {
        return _player.getDuration();
    }

    /**
     * Blocks until the renderer has received the null surface, so the old surface is out of its
     * hands before this returns.
     */
    public final void clearSurface() {
        this._surface = null;
        sendSurfaceMessage(true);
    }

    /**
     * Clears the text selection only when index is the one selected. Example: slot 2 at 1,
     * deselectTextTrack(0) does nothing, while deselectTextTrack(1) sets -1 and disables the
     * renderer at index 2.
     */
    public final void deselectTextTrack(int index) {
        if (_selectedTracks[2] != index) {
            return;
        }

        _selectedTracks[2] = -1;
        applyTrackSelection(2);
    }

    /**
     * Reports the current state first, then sets the source and prepares on the player thread.
     * Later state changes arrive through onPlaybackStateChanged.
     */
    public void prepare() {
        notifyStateChanged();
        _playerHandler.post(() -> {
            _player.setMediaSource(_mediaSource);
            _player.prepare();
        });
    }

    /**
     * Marks the callback released first, so a builder that answers late cannot create a player.
     * The player release is posted, then the thread is told to quit; quitSafely lets messages
     * already due run before the looper stops.
     */
    public void release() {
        if (this._rendererBuilderCallback != null) {
            ((BuilderCallback) this._rendererBuilderCallback).markReleased();
            this._rendererBuilderCallback = null;
        }

        this._surface = null;
        _playerHandler.post(() -> {
            if (_player != null) {
                _player.release();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            _exoPlayerHandlerThread.quitSafely();
        } else {
            _exoPlayerHandlerThread.quit();
        }
        _exoPlayerHandlerThread = null;
    }

    /**
     * Does nothing and never throws.
     */
    @Override
    public void maybeThrowError() throws IOException {
    }

    /**
     * Does nothing and never throws.
     */
    public void maybeThrowError(int repeatCount) throws IOException {
    }

    /**
     * An empty list sends one Subtitle with null text, which lets the listener clear what is
     * shown. Otherwise each cue with text yields one Subtitle: styled SpannableStringBuilder text
     * is passed as is, other text is turned into a plain string, and cues with null text are
     * skipped.
     */
    public void onCues(List<Cue> cues) {
        if (cues.isEmpty()) {
            if (this._textListener != null) {
                Subtitle subtitle = new Subtitle(Interval.NO_INTERVAL, null);
                this._textListener.onSubtitle(subtitle);
            }

            return;
        }

        for (Cue cue : cues) {
            if (this._textListener != null) {
                Subtitle subtitle = Subtitle.NO_SUBTITLE;

                if (cue.text instanceof SpannableStringBuilder) {
                    // We should not send null args to the Subtitle constructors!
                    subtitle = new Subtitle(Interval.NO_INTERVAL, (SpannableStringBuilder) cue.text);
                    this._textListener.onSubtitle(subtitle);
                } else if (cue.text != null) {
                    // We should not send null args to the Subtitle constructor!
                    subtitle = new Subtitle(Interval.NO_INTERVAL, cue.text.toString());
                    this._textListener.onSubtitle(subtitle);
                }
            }
        }
    }

    /**
     * Forwards the new format and its selection reason unchanged to the info listener for track
     * types 0 and 2; with no info listener nothing is reported.
     */
    public void onDownstreamFormatChanged(int index, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        String formatId = mediaLoadData.trackFormat.id;
        if (_infoListener == null) {
            return;
        }
        // Only default and video track format changes are reported
        if (mediaLoadData.trackType != 0 && mediaLoadData.trackType != 2) {
            if (mediaLoadData.trackType == 1) {
                Format trackFormat = mediaLoadData.trackFormat;
                int trackSelectionReason = mediaLoadData.trackSelectionReason;
            }
            return;
        }
        _infoListener.onTrackChanged(mediaLoadData.trackFormat, mediaLoadData.trackSelectionReason);
    }

    /**
     * Slot 3 starts at 0, so metadata reaches a set listener until that slot is set to -1.
     */
    public void onMetadata(Metadata metadata) {
        if (_id3MetadataListener == null ||
                _selectedTracks[3] == -1) {
            return;
        }
        _id3MetadataListener.onId3Metadata(metadata);
    }

    /**
     * Converts the load info and forwards it only if an info listener is set.
     */
    public void onLoadStarted(int index, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        if (_infoListener != null) {
            _infoListener.onLoadStarted(toLoadDataInfo(loadEventInfo));
        }
    }

    public void onLoadCompleted(int index, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        AgentUtils.formatByteSize(loadEventInfo.bytesLoaded);
        long loadDurationMs = loadEventInfo.loadDurationMs;
        long elapsedRealtimeMs = loadEventInfo.elapsedRealtimeMs;
        Objects.toString(loadEventInfo.dataSpec.uri);
        // Forwards the converted info only if an info listener is set.
        if (_infoListener != null) {
            _infoListener.onLoadCompleted(toLoadDataInfo(loadEventInfo));
        }
    }

    public void onLoadCanceled(int index, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        AgentUtils.formatByteSize(loadEventInfo.bytesLoaded);
        long loadDurationMs = loadEventInfo.loadDurationMs;
        long elapsedRealtimeMs = loadEventInfo.elapsedRealtimeMs;
        Objects.toString(loadEventInfo.dataSpec.uri);
        // Forwards the converted info only if an info listener is set.
        if (_infoListener != null) {
            _infoListener.onLoadCanceled(toLoadDataInfo(loadEventInfo));
        }
    }

    public void onLoadError(int index, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        AgentUtils.formatByteSize(loadEventInfo.bytesLoaded);
        long loadDurationMs = loadEventInfo.loadDurationMs;
        long elapsedRealtimeMs = loadEventInfo.elapsedRealtimeMs;
        if (!wasCanceled) {
            String message = "Not Cancelled : " + loadEventInfo.dataSpec.uri;
        }

        // Wraps the URI, the IOException and the canceled flag in one MediaError for the error
        // listener.
        if (_internalErrorListener != null) {
            _internalErrorListener.onLoadError(new MediaPlayer.MediaError(URI.create(loadEventInfo.dataSpec.uri.toString()), error, wasCanceled));
        }
    }

    /**
     * Every state change is funnelled through notifyStateChanged, so listeners see only real
     * changes.
     */
    public void onPlaybackStateChanged(int playbackState) {
        notifyStateChanged();
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        this.notifyError(e);
    }

    /**
     * Rebuilds the helper's track lists, restricted to the content's selected video quality
     * levels.
     */
    public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionsArray) {
        _trackSelectionHelper.updateTrackLists(_drmContentImpl.getSelectedVideoQualityLevels());
    }

    /**
     * Audio counters are kept only for audio-only content; otherwise onVideoEnabled supplies the
     * video counters.
     */
    public void onAudioEnabled(DecoderCounters counters) {
        if (_isAudioOnly) {
            _codecCounters = counters;
        }
    }

    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    public void onAudioInputFormatChanged(Format sf, DecoderReuseEvaluation sdre) {

    }

    public void onAudioDisabled(DecoderCounters counters) {
        if (_infoListener != null) {
            _infoListener.onAudioDisabled(counters);
        }
    }

    /**
     * Runs its setup only on the first call. It refreshes the track lists, disables slot 0 for
     * audio-only content or keeps the video counters otherwise, then applies slots 0, 1 and 2 in
     * that order. Example: audio-only content sets slot 0 to -1, so applyTrackSelection(0)
     * disables renderer 0.
     */
    public void onVideoEnabled(DecoderCounters counters) {
        Objects.toString(counters);

        if (_isVideoEnabled) {
            return;
        }

        _trackSelectionHelper.updateTrackLists(_drmContentImpl.getSelectedVideoQualityLevels());
        if (_isAudioOnly) {
            _selectedTracks[0] = -1;
        } else {
            _codecCounters = counters;
        }

        applyTrackSelection(0);
        applyTrackSelection(1);
        applyTrackSelection(2);
        _isVideoEnabled = true;
    }

    /**
     * Bundles the three sink values into one AudioSinkDataInfo for the info listener.
     */
    public void onAudioUnderrun(int audioTrackBufferSize, long audioTrackBufferTime, long timeSinceAudioTrackBufferUpdate) {
        if (_infoListener != null) {
            _infoListener.onAudioUnderrun(new MediaPlayer.AudioSinkDataInfo(audioTrackBufferSize, audioTrackBufferTime, timeSinceAudioTrackBufferUpdate));
        }
    }

    public void onVideoDisabled(DecoderCounters counters) {
        Objects.toString(counters);
    }

    /**
     * Only the count is forwarded; the timestamp is dropped.
     */
    public void onDroppedFrames(int numDropped, long timestamp) {
        if (_infoListener != null) {
            _infoListener.onDroppedFrames(numDropped);
        }
    }

    /**
     * Only width and height reach listeners; rotation and pixel ratio are dropped.
     */
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        for (PlayerEventListener listener : _listeners) {
            listener.onVideoSizeChanged(width, height);
        }
    }

    public void onRenderedFirstFrame(Surface surface) {
        if (_infoListener != null) {
            _infoListener.onFirstFrameRendered();
        }
    }

    /**
     * DRM session errors go to the internal error listener, not to the PlayerEventListeners.
     */
    public void onDrmSessionManagerError(int index, MediaSource.MediaPeriodId mediaPeriodId, Exception error) {
        if (_internalErrorListener != null) {
            _internalErrorListener.onInternalError(error);
        }
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
        if (_infoListener != null) {
            _infoListener.onBandwidthSample(bitrateEstimate);
        }
    }

    /**
     * Receives errors, deduplicated state changes and video sizes; more than one can be
     * registered.
     */
    public interface PlayerEventListener {
        void onError(Exception error);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onVideoSizeChanged(int width, int height);
    }

    public interface InternalErrorListener {
        void onLoadError(MediaPlayer.MediaError error);

        void onInternalError(Exception error);
    }

    public interface TextListener {
        void onSubtitle(Subtitle subtitle);
    }

    public interface InfoListener {
        void onBandwidthSample(long bitrateEstimate);

        void onFirstFrameRendered();

        void onDroppedFrames(int droppedFrames);

        void onTrackChanged(Format format, int trackSelectionReason);

        void onAudioDisabled(DecoderCounters counters);

        void onAudioUnderrun(MediaPlayer.AudioSinkDataInfo info);

        void onLoadStarted(MediaPlayer.MediaLoadDataInfo info);

        void onLoadCompleted(MediaPlayer.MediaLoadDataInfo info);

        void onLoadCanceled(MediaPlayer.MediaLoadDataInfo info);
    }

    public interface Id3MetadataListener {
        void onId3Metadata(Metadata metadata);
    }

    /**
     * Implemented by BuilderCallback, which turns the builder's answer into initPlayer.
     */
    public interface RendererBuildCallback {
        void onRenderersBuilt(Renderer[] renderers, MediaSource mediaSource, boolean isAudioOnly);
    }

    /**
     * Supplies renderers and a media source through the callback, and the bandwidth meter the
     * adaptive selections use.
     */
    public interface RendererBuilder {
        void buildRenderers(ExoplayerDelegate delegate, RendererBuildCallback callback);

        BandwidthMeter getBandwidthMeter();
    }

    /**
     * Set in the constructor and used by initPlayer to build the player.
     */
    protected Context _context;

    /**
     * Lets release cut off a builder answer that arrives after the delegate was released.
     */
    private class BuilderCallback implements RendererBuildCallback {
        private boolean released;

        public final void markReleased() {
            this.released = true;
        }

        @Override
        public final void onRenderersBuilt(Renderer[] renderers, MediaSource mediaSource, boolean isAudioOnly) {
            // Once released, built renderers are ignored and no player is created.
            if (!this.released) {
                initPlayer(renderers, mediaSource, isAudioOnly);
            }
        }

        private BuilderCallback() {
        }
    }
}
