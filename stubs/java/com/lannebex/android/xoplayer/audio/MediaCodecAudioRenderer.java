// Stand-in for ExoPlayer 2.13's MediaCodecAudioRenderer (renamed fork, with an overridable shouldWaitForKeys): decodes and plays nothing.
package com.lannebex.android.xoplayer.audio;

import android.content.Context;
import android.os.Handler;

import com.lannebex.android.xoplayer.mediacodec.MediaCodecRenderer;
import com.lannebex.android.xoplayer.mediacodec.MediaCodecSelector;

public class MediaCodecAudioRenderer extends MediaCodecRenderer {
    final DefaultAudioSink audioSink;

    public MediaCodecAudioRenderer(Context context, MediaCodecSelector mediaCodecSelector, boolean enableDecoderFallback, Handler eventHandler,
                                   AudioRendererEventListener eventListener, DefaultAudioSink audioSink) {
        super(mediaCodecSelector);
        this.audioSink = audioSink;
    }
}
