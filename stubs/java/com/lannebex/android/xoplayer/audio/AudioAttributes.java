// Stand-in for ExoPlayer 2.13's AudioAttributes (renamed fork): the attributes of audio playback.
package com.lannebex.android.xoplayer.audio;

public final class AudioAttributes {
    public final int contentType;
    public final int usage;

    public AudioAttributes(int contentType, int usage) {
        this.contentType = contentType;
        this.usage = usage;
    }
}
