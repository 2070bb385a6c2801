// Stand-in for ExoPlayer 2.13's DefaultBandwidthMeter (renamed fork): estimates the bandwidth from the network transfers it is told of, weighting recent ones more.
package com.lannebex.android.xoplayer.upstream;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Pair;

import java.util.concurrent.CopyOnWriteArrayList;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
    public static final long DEFAULT_INITIAL_BITRATE_ESTIMATE = 1_000_000;
    private final CopyOnWriteArrayList<Pair<Handler, EventListener>> listeners = new CopyOnWriteArrayList<>();
    private long bitrateEstimate = DEFAULT_INITIAL_BITRATE_ESTIMATE;
    private int streamCount;
    private long sampleStartTimeMs;
    private long sampleBytesTransferred;

    private DefaultBandwidthMeter() {
    }

    public void addEventListener(Handler eventHandler, EventListener eventListener) {
        listeners.add(Pair.create(eventHandler, eventListener));
    }

    @Override
    public synchronized long getBitrateEstimate() {
        return bitrateEstimate;
    }

    @Override
    public synchronized void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        if (isNetwork && streamCount++ == 0) {
            sampleStartTimeMs = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public synchronized void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        if (isNetwork) {
            sampleBytesTransferred += bytesTransferred;
        }
    }

    /** Ends a sample when the last open transfer ends; the estimate moves halfway to the sample's rate. */
    @Override
    public synchronized void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        if (!isNetwork || streamCount == 0 || --streamCount > 0) {
            return;
        }
        int elapsedMs = (int) (SystemClock.elapsedRealtime() - sampleStartTimeMs);
        if (elapsedMs > 0) {
            long sampleBitrate = sampleBytesTransferred * 8000 / elapsedMs;
            // E.g. 1,000,000 with 200,000 bytes in 800 ms (2,000,000 b/s) gives 1,500,000;
            // ExoPlayer instead takes a weighted percentile of recent samples.
            bitrateEstimate = (bitrateEstimate + sampleBitrate) / 2;
        }
        final long bytes = sampleBytesTransferred;
        final long estimate = bitrateEstimate;
        sampleBytesTransferred = 0;
        for (Pair<Handler, EventListener> listener : listeners) {
            listener.first.post(() -> listener.second.onBandwidthSample(elapsedMs, bytes, estimate));
        }
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        /**
         * The Context is ignored, so estimates start at 1,000,000 b/s rather than ExoPlayer's
         * network- and country-based value.
         */
        public DefaultBandwidthMeter build() {
            return new DefaultBandwidthMeter();
        }
    }
}
