package com.lannebex.drmagent.mediaplayer;

/**
 * The decoder counters of a playback, filled by {@link MediaPlayer#updateCodecCounters}.
 */
public class CodecCounters {
    public int mDecoderInitCount;
    public int mDecoderReleaseCount;
    public int mInputBufferCount;
    public int mSkippedInputBufferCount;
    public int mRenderedOutputBufferCount;
    public int mSkippedOutputBufferCount;
    public int mDroppedBufferCount;
    public int mMaxConsecutiveDroppedBufferCount;
    public int mDroppedToKeyframeCount;
}
