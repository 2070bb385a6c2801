// Stand-in for ExoPlayer 2.13's DefaultAudioSink (renamed fork): holds its capabilities and processors; plays nothing.
package com.lannebex.android.xoplayer.audio;

public final class DefaultAudioSink {
    final AudioCapabilities audioCapabilities;
    final AudioProcessor[] audioProcessors;

    public DefaultAudioSink(AudioCapabilities audioCapabilities, AudioProcessor[] audioProcessors) {
        this.audioCapabilities = audioCapabilities;
        this.audioProcessors = audioProcessors;
    }
}
