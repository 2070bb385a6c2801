/*
 * Extends the player delegate so that lifecycle calls and playback events are also fed to an
 * analytics collector obtained from a `VDCClientInterface`. The constructor takes the analytics
 * server URL and subscriber id from the player parameters. `initPlayer` runs the base setup,
 * registers the player with a new client interface and keeps its collector. Each override calls
 * the base method first and then forwards the same event or arguments. `_analyticsCollector` and
 * `_vdcClientInterface` are only set in `initPlayer`, so every other override needs it to have run
 * first.
 */
package com.obmelia.drmagent.internal.exoplayer;

import android.app.Activity;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.analytics.vdc.VDCClientInterface;
import com.lannebex.android.xoplayer.ExoPlaybackException;
import com.lannebex.android.xoplayer.Renderer;
import com.lannebex.android.xoplayer.analytics.AnalyticsCollector;
import com.lannebex.android.xoplayer.source.LoadEventInfo;
import com.lannebex.android.xoplayer.source.MediaLoadData;
import com.lannebex.android.xoplayer.source.MediaSource;
import com.lannebex.android.xoplayer.source.TrackGroupArray;
import com.lannebex.android.xoplayer.trackselection.TrackSelectionArray;

import java.io.IOException;

public class ExoplayerDelegateVDC extends ExoplayerDelegate {

	private AnalyticsCollector _analyticsCollector;

	private VDCClientInterface _vdcClientInterface;
	private String _serverUrl;
	private String _subscriberID;

	public ExoplayerDelegateVDC(PlayerParams params) {
		super(params);

		// Both analytics settings are validated at construction, before `initPlayer` needs them.
		AgentUtils.requireNonNullArgument("Analytics server url", params.analyticsServerUrl);
		AgentUtils.requireNonNullArgument("VideoMark service index", params.analyticsSubscriberId);

		_serverUrl = params.analyticsServerUrl;
		_subscriberID = params.analyticsSubscriberId;
	}

	@Override
	final void initPlayer(Renderer[] renderers, MediaSource mediaSource, boolean resetPosition)
	{
		// The base setup runs before the analytics client is attached, so `addPlayer` receives the
		// player the base class holds after initialization.
		super.initPlayer(renderers, mediaSource, resetPosition);

		// `_context` must be an `Activity`; any other context type fails this cast with a
		// `ClassCastException`.
		_vdcClientInterface = new VDCClientInterface(((Activity) _context).getApplication());
		_vdcClientInterface.addPlayer(_player, _serverUrl, _subscriberID);

		// Every later override uses this collector; each `initPlayer` call creates a new client
		// interface and replaces the collector.
		_analyticsCollector = _vdcClientInterface.getAnalyticsCollector();
	}

	@Override
	public final void stop() {
		super.stop();

		// Stopping and preparing both reset the collector's playlist state, so each new
		// preparation starts a fresh analytics session.
		_analyticsCollector.resetForNewPlaylist();
	}

	@Override
	public final void seekTo(long positionMs) {
		super.seekTo(positionMs);

		// The seek is reported to analytics after the base delegate has issued it.
		_analyticsCollector.notifySeekStarted();
	}

	@Override
	public final void prepare() {
		super.prepare();

		_analyticsCollector.resetForNewPlaylist();
	}

	@Override
	public final void release() {
		super.release();

		// The client interface is logged out only after the base delegate has released the player.
		_vdcClientInterface.logout();
	}

	/**
	 * This and the following callbacks let the base delegate handle the event first, then pass the
	 * identical arguments to the collector.
	 */
	@Override
	public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
		super.onAudioDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
		_analyticsCollector.onAudioDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
	}

	@Override
	public void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
		super.onAudioUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
		_analyticsCollector.onAudioUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
	}

	@Override
	public void onDrmSessionManagerError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception e) {
		super.onDrmSessionManagerError(windowIndex, mediaPeriodId, e);
		_analyticsCollector.onDrmSessionManagerError(windowIndex, mediaPeriodId, e);
	}

	@Override
	public void onDroppedFrames(int droppedFrames, long elapsedMs) {
		super.onDroppedFrames(droppedFrames, elapsedMs);
		_analyticsCollector.onDroppedFrames(droppedFrames, elapsedMs);
	}

	@Override
	public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
								MediaLoadData mediaLoadData) {
		super.onLoadCompleted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
		_analyticsCollector.onLoadCompleted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
	}

	@Override
	public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
							MediaLoadData mediaLoadData, IOException e, boolean wasCanceled) {
		// `wasCanceled` is passed on unchanged, so the collector can tell cancelled loads apart
		// from real failures.
		super.onLoadError(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, e, wasCanceled);
		_analyticsCollector.onLoadError(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, e, wasCanceled);
	}

	@Override
	public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
							  MediaLoadData mediaLoadData) {
		super.onLoadStarted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
		_analyticsCollector.onLoadStarted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
	}

	@Override
	public void onPlaybackStateChanged(int state) {
		super.onPlaybackStateChanged(state);
		_analyticsCollector.onPlaybackStateChanged(state);
	}

	@Override
	public void onPlayerError(ExoPlaybackException error) {
		super.onPlayerError(error);
		_analyticsCollector.onPlayerError(error);
	}

	@Override
	public void onPositionDiscontinuity(int reason) {
		super.onPositionDiscontinuity(reason);
		_analyticsCollector.onPositionDiscontinuity(reason);
	}

	@Override
	public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
		super.onTracksChanged(trackGroups, trackSelections);
		_analyticsCollector.onTracksChanged(trackGroups, trackSelections);
	}
}
