package com.obmelia.drmagent.internal;

import com.obmelia.drmagent.internal.manifest.SubtitleManager;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.subtitles.Subtitle;

/**
 * Supplies the position and current track to the subtitle manager and forwards subtitles to the
 * player.
 */
final class DRMContentImpl$5 implements SubtitleManager.PlaybackListener {
	final DRMContentImpl content;

	DRMContentImpl$5(DRMContentImpl content) {
		this.content = content;
	}

	@Override
	public final long getPosition() {
		return DRMContentImpl.access$4700(content);
	}

	@Override
	public final DRMContent.SubtitleTrack getCurrentTrack() {
		return content.getSubtitleTrack();
	}

	@Override
	public final void showSubtitle(Subtitle subtitle) {
		// Subtitles that arrive while no player is attached are dropped.
		if (content.mediaPlayer != null) {
			content.mediaPlayer.showSubtitle(subtitle);
		}
	}
}
