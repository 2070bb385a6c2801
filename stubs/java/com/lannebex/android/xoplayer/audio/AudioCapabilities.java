// Stand-in for ExoPlayer 2.13's AudioCapabilities (renamed fork): plain two-channel PCM output, no encoded passthrough.
package com.lannebex.android.xoplayer.audio;

import android.content.Context;

public final class AudioCapabilities {
    public static final AudioCapabilities DEFAULT = new AudioCapabilities(8);
    public final int maxChannelCount;

    private AudioCapabilities(int maxChannelCount) {
        this.maxChannelCount = maxChannelCount;
    }

    public static AudioCapabilities getCapabilities(Context context) {
        return DEFAULT;
    }
}
