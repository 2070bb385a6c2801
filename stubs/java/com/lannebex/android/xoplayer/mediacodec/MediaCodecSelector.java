// Stand-in for ExoPlayer 2.13's MediaCodecSelector (renamed fork): the choice of decoders; the default one only.
package com.lannebex.android.xoplayer.mediacodec;

public interface MediaCodecSelector {
    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
