// Stand-in for ExoPlayer 2.13's AdaptiveTrackSelection (renamed fork, whose selection state and ideal-index rule are open to subclasses): picks the highest bitrate the bandwidth estimate allows.
package com.lannebex.android.xoplayer.trackselection;

import com.google.common.collect.ImmutableList;
import com.lannebex.android.xoplayer.C;
import com.lannebex.android.xoplayer.Format;
import com.lannebex.android.xoplayer.source.TrackGroup;
import com.lannebex.android.xoplayer.source.chunk.MediaChunk;
import com.lannebex.android.xoplayer.source.chunk.MediaChunkIterator;
import com.lannebex.android.xoplayer.upstream.BandwidthMeter;
import com.lannebex.android.xoplayer.util.Clock;

import java.util.Arrays;
import java.util.List;

/**
 * Picks a track from the bandwidth estimate alone, without ExoPlayer's buffer-based hysteresis or
 * track blacklisting.
 */
public class AdaptiveTrackSelection implements ExoTrackSelection {
    protected final TrackGroup group;
    /** The number of selected tracks. */
    protected final int length;
    /** The selected formats, highest bitrate first. */
    private final Format[] formats;
    protected final BandwidthMeter bandwidthMeter;
    protected final long minDurationForQualityIncreaseUs;
    protected final long maxDurationForQualityDecreaseUs;
    protected final long minDurationToRetainAfterDiscardUs;
    protected final float bandwidthFraction;
    protected final float bufferedFractionToLiveEdgeForQualityIncrease;
    protected final Clock clock;
    protected int selectedIndex;
    /** The reason of the current selection; 0 until the first update. */
    protected int reason;

    /**
     * adaptationCheckpoints is ignored, whereas ExoPlayer maps the bandwidth estimate through
     * those checkpoints to an allocated bandwidth.
     */
    public AdaptiveTrackSelection(TrackGroup group, int[] tracks, BandwidthMeter bandwidthMeter, long minDurationForQualityIncreaseMs,
                                  long maxDurationForQualityDecreaseMs, long minDurationToRetainAfterDiscardMs, float bandwidthFraction,
                                  float bufferedFractionToLiveEdgeForQualityIncrease, List<AdaptationCheckpoint> adaptationCheckpoints, Clock clock) {
        this.group = group;
        this.length = tracks.length;
        this.formats = new Format[length];
        for (int i = 0; i < length; i++) {
            formats[i] = group.getFormat(tracks[i]);
        }
        Arrays.sort(formats, (a, b) -> b.bitrate - a.bitrate);
        this.bandwidthMeter = bandwidthMeter;
        this.minDurationForQualityIncreaseUs = minDurationForQualityIncreaseMs * 1000L;
        this.maxDurationForQualityDecreaseUs = maxDurationForQualityDecreaseMs * 1000L;
        this.minDurationToRetainAfterDiscardUs = minDurationToRetainAfterDiscardMs * 1000L;
        this.bandwidthFraction = bandwidthFraction;
        this.bufferedFractionToLiveEdgeForQualityIncrease = bufferedFractionToLiveEdgeForQualityIncrease;
        this.clock = clock;
    }

    @Override
    public int length() {
        return length;
    }

    @Override
    public Format getFormat(int index) {
        return formats[index];
    }

    @Override
    public int indexOf(Format format) {
        for (int i = 0; i < length; i++) {
            if (formats[i] == format) {
                return i;
            }
        }
        return -1;
    }

    /** Nothing blacklists a track in the stand-in. */
    protected boolean isBlacklisted(int index, long nowMs) {
        return false;
    }

    /**
     * Switches to the ideal index at once, ignoring the buffer, queue and iterators that
     * ExoPlayer's class uses to hold back quality changes; reason goes from 0 to 3 on the first
     * update and on each change.
     */
    public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List<? extends MediaChunk> queue,
                                    MediaChunkIterator[] mediaChunkIterators) {
        long nowMs = clock.elapsedRealtime();
        int previous = selectedIndex;
        selectedIndex = determineIdealSelectedIndex(nowMs);
        reason = reason == 0 || selectedIndex != previous ? 3 : reason;
    }

    /** Before a live edge, a quality increase needs only the given fraction of what is available. */
    protected long minDurationForQualityIncreaseUs(long availableDurationUs) {
        boolean isAvailableDurationTooShort = availableDurationUs != C.TIME_UNSET && availableDurationUs <= minDurationForQualityIncreaseUs;
        return isAvailableDurationTooShort ? (long) (availableDurationUs * bufferedFractionToLiveEdgeForQualityIncrease) : minDurationForQualityIncreaseUs;
    }

    /** The highest bitrate within the allowed share of the estimate, else the lowest one. */
    protected int determineIdealSelectedIndex(long nowMs) {
        long effectiveBitrate = (long) (bandwidthMeter.getBitrateEstimate() * bandwidthFraction);
        int lowestBitrateAllowedIndex = 0;
        for (int i = 0; i < length; i++) {
            if (!isBlacklisted(i, nowMs)) {
                if (formats[i].bitrate <= effectiveBitrate) {
                    return i;
                }
                lowestBitrateAllowedIndex = i;
            }
        }
        return lowestBitrateAllowedIndex;
    }

    public static final class AdaptationCheckpoint {
        public final long totalBandwidth;
        public final long allocatedBandwidth;

        public AdaptationCheckpoint(long totalBandwidth, long allocatedBandwidth) {
            this.totalBandwidth = totalBandwidth;
            this.allocatedBandwidth = allocatedBandwidth;
        }
    }

    public static class Factory implements ExoTrackSelection.Factory {
        protected AdaptiveTrackSelection createAdaptiveTrackSelection(TrackGroup group, BandwidthMeter bandwidthMeter, int[] tracks,
                                                                      ImmutableList<AdaptationCheckpoint> adaptationCheckpoints) {
            return new AdaptiveTrackSelection(group, tracks, bandwidthMeter, 10000, 25000, 25000, 0.7f, 0.75f, adaptationCheckpoints, Clock.DEFAULT);
        }
    }
}
