// Stand-in for ExoPlayer 2.13's MediaCodecVideoRenderer (renamed fork, with an overridable shouldWaitForKeys): decodes and shows nothing.
package com.lannebex.android.xoplayer.video;

import android.content.Context;
import android.os.Handler;

import com.lannebex.android.xoplayer.mediacodec.MediaCodecRenderer;
import com.lannebex.android.xoplayer.mediacodec.MediaCodecSelector;

public class MediaCodecVideoRenderer extends MediaCodecRenderer {
    public MediaCodecVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector, long allowedJoiningTimeMs, boolean enableDecoderFallback,
                                   Handler eventHandler, VideoRendererEventListener eventListener, int maxDroppedFramesToNotify) {
        super(mediaCodecSelector);
    }
}
