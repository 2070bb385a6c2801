/*
 * Adapts a SubtitleManager to the SideloadedSubtitleManager interface: the constructor stores a
 * non-null manager, and each method checks its arguments and then forwards to that manager.
 * Streamed subtitles are read fully into bytes and passed to the manager's parser together with
 * their time offset, while lists of Subtitle objects are passed through as given. The selected
 * subtitleTrack is kept only in this object and is not used by the forwarding methods.
 */
package com.obmelia.drmagent.internal.subtitle;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.DRMAgentNativeBridge;
import com.obmelia.drmagent.internal.manifest.SubtitleManager;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContent.SubtitleTrack;
import com.lannebex.drmagent.subtitles.SideloadedSubtitleManager;
import com.lannebex.drmagent.subtitles.Subtitle;

import java.io.InputStream;
import java.util.List;

import lua.StringLookup;

/**
 * Sideloaded subtitle manager that delegates to a subtitle manager.
 */
public final class SubtitleManagerImpl implements SideloadedSubtitleManager {

	private SubtitleManager manager;

	/**
	 * Starts at NO_SUBTITLE_TRACK, so getSubtitleTrack never returns null unless null is set
	 * explicitly.
	 */
	private SubtitleTrack subtitleTrack = DRMContent.NO_SUBTITLE_TRACK;

	/**
	 * Create a new instance
	 * 
	 * @param subtitleManager
	 *            a manager to which responsibility will be delegated
	 */
	public SubtitleManagerImpl(final SubtitleManager subtitleManager) {
		AgentUtils.requireNonNullArgument("subtitleManager", subtitleManager);

		this.manager = subtitleManager;
	}

	/**
	 * Retrieves the subtitle track
	 * 
	 * @return a subtitle track
	 */
	public SubtitleTrack getSubtitleTrack() {
		return this.subtitleTrack;
	}

	/**
	 * Sets the subtitle track
	 * 
	 * @param subtitleTrack
	 *            a subtitle to set
	 */
	public void setSubtitleTrack(final SubtitleTrack subtitleTrack) {
		this.subtitleTrack = subtitleTrack;
	}

	/** {@inheritDoc} */
	@Override
	public void addSubtitles(final SubtitleTrack subtitleTrack, final InputStream subtitleStream, final long streamPositionOffsetMillis) {
		AgentUtils.requireNonNullArgument(StringLookup.get(2038), subtitleTrack);
		// The stream variant requires a fourCC, presumably so the manager can choose a parser; the
		// list variant below does not check it.
		AgentUtils.requireNonNullArgument("subtitleTrack.fourCC", subtitleTrack.mFourCC);
		AgentUtils.requireNonNullArgument("subtitleManager", this.manager);

		// The whole stream is read into memory before parsing, so the offset in milliseconds is
		// applied by the manager to the parsed result rather than during reading.
		final byte[] subtitleContent = DRMAgentNativeBridge.readBytes(subtitleStream);

		this.manager.parseSubtitles(subtitleTrack, subtitleContent, streamPositionOffsetMillis);
	}

	/** {@inheritDoc} */
	@Override
	public void addSubtitles(final SubtitleTrack subtitleTrack, final List<Subtitle> subtitles) {
		AgentUtils.requireNonNullArgument("subtitleTrack", subtitleTrack);
		AgentUtils.requireNonNullArgument("subtitleManager", this.manager);

		this.manager.addSubtitles(subtitleTrack, subtitles);
	}

	/** {@inheritDoc} */
	@Override
	public void clearSubtitles(final SubtitleTrack subtitleTrack) {
		AgentUtils.requireNonNullArgument("subtitleManager", this.manager);

		final boolean removed = this.manager.removeTrack(subtitleTrack);

		if (!removed) {
			subtitleTrack.toString();
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasSideloadedSubtitleTracks() {
		// The answer is exactly the manager's hasActiveTrack result; this object adds no state of
		// its own.
		return this.manager.hasActiveTrack();
	}
}
