// Stand-in for ExoPlayer 2.13's AacUtil (renamed fork): builds an AAC-LC AudioSpecificConfig.
package com.lannebex.android.xoplayer.audio;

public final class AacUtil {
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    private AacUtil() {
    }

    /** Object type 2 (AAC-LC), the sampling frequency index (or the explicit rate), then the channel configuration. */
    public static byte[] buildAacLcAudioSpecificConfig(int sampleRate, int channelCount) {
        int index = -1;
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) {
                index = i;
            }
        }
        if (index == -1) {
            long bits = (2L << 35) | (15L << 31) | ((long) sampleRate << 7) | ((long) channelCount << 3);
            return new byte[]{(byte) (bits >> 32), (byte) (bits >> 24), (byte) (bits >> 16), (byte) (bits >> 8), (byte) bits};
        }
        int config = (2 << 11) | (index << 7) | (channelCount << 3);
        return new byte[]{(byte) (config >> 8), (byte) config};
    }
}
