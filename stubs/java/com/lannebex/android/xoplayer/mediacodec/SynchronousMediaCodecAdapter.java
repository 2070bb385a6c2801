// Stand-in for ExoPlayer 2.13's SynchronousMediaCodecAdapter (renamed fork, subclassable with a MediaCodec constructor): holds the codec it drives.
package com.lannebex.android.xoplayer.mediacodec;

import android.media.MediaCodec;

public class SynchronousMediaCodecAdapter {
    protected MediaCodec codec;

    public SynchronousMediaCodecAdapter(MediaCodec codec) {
        this.codec = codec;
    }
}
