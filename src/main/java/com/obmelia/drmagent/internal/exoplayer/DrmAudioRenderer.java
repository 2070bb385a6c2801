/*
 * Builds the player's audio renderer on the library's media-codec audio renderer, with the default
 * codec selector and a default audio sink made from the given capabilities. It also keeps the
 * event listener, which the superclass receives too.
 */
package com.obmelia.drmagent.internal.exoplayer;

import android.content.Context;
import android.os.Handler;

import com.lannebex.android.xoplayer.audio.AudioCapabilities;
import com.lannebex.android.xoplayer.audio.AudioProcessor;
import com.lannebex.android.xoplayer.audio.DefaultAudioSink;
import com.lannebex.android.xoplayer.audio.MediaCodecAudioRenderer;
import com.lannebex.android.xoplayer.mediacodec.MediaCodecSelector;

public class DrmAudioRenderer extends MediaCodecAudioRenderer {
	private ExoplayerDelegate delegate;

	public DrmAudioRenderer(Context context, Handler eventHandler,
			ExoplayerDelegate eventListener, AudioCapabilities audioCapabilities) {
		// An empty processor array adds no custom audio processing to the sink.
		super(context, MediaCodecSelector.DEFAULT, true, eventHandler, eventListener,
				new DefaultAudioSink(audioCapabilities, new AudioProcessor[0]));

		this.delegate = eventListener;
	}
}
