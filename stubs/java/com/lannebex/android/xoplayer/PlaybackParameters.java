// Stand-in for ExoPlayer 2.13's PlaybackParameters (renamed fork, which adds a start time in microseconds).
package com.lannebex.android.xoplayer;

public final class PlaybackParameters {
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f, 1f);
    public final float speed;
    public final float pitch;
    public final long startTimeUs;

    public PlaybackParameters(float speed, float pitch) {
        this(speed, pitch, 0);
    }

    public PlaybackParameters(float speed, float pitch, long startTimeUs) {
        this.speed = speed;
        this.pitch = pitch;
        this.startTimeUs = startTimeUs;
    }
}
