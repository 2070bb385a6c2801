// Stand-in for ExoPlayer 2.13's BandwidthMeter (renamed fork): estimates the bandwidth and reports each sample.
package com.lannebex.android.xoplayer.upstream;

public interface BandwidthMeter {
    /** Bits per second. */
    long getBitrateEstimate();

    interface EventListener {
        void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate);
    }
}
