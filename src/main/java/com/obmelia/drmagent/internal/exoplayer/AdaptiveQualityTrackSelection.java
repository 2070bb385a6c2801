package com.obmelia.drmagent.internal.exoplayer;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.lannebex.android.xoplayer.Format;
import com.lannebex.android.xoplayer.source.TrackGroup;
import com.lannebex.android.xoplayer.source.chunk.MediaChunk;
import com.lannebex.android.xoplayer.source.chunk.MediaChunkIterator;
import com.lannebex.android.xoplayer.trackselection.AdaptiveTrackSelection;
import com.lannebex.android.xoplayer.upstream.BandwidthMeter;
import com.lannebex.android.xoplayer.util.Clock;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.mediaplayer.MediaPlayer;

import java.util.List;

/**
 * Adaptive track selection that hands the current and the network based video quality level to a
 * {@link MediaPlayer.VideoQualityLevelEvaluator}.
 */
public final class AdaptiveQualityTrackSelection extends AdaptiveTrackSelection {
    private MediaPlayer.VideoQualityLevelEvaluator evaluator;
    private final DRMContent content;

    public AdaptiveQualityTrackSelection(TrackGroup group, int[] tracks, BandwidthMeter bandwidthMeter, DRMContent drmContent, MediaPlayer.VideoQualityLevelEvaluator evaluator) {
        // Starts with no adaptation checkpoints and the default clock.
        this(group, tracks, bandwidthMeter, ImmutableList.of(), Clock.DEFAULT, drmContent, evaluator);
    }

    private AdaptiveQualityTrackSelection(
            TrackGroup group,
            int[] tracks,
            BandwidthMeter bandwidthMeter,
            List<AdaptationCheckpoint> checkpoints,
            Clock clock,
            DRMContent drmContent,
            MediaPlayer.VideoQualityLevelEvaluator evaluator) {
        // ExoPlayer's adaptive parameters: 10 s of buffer before a quality increase, 25 s before a
        // decrease is held off, 25 s kept after a discard, 0.7 of the bandwidth estimate, 0.75 of
        // the buffer to the live edge.
        super(group, tracks, bandwidthMeter,
                10000L,
                25000L,
                25000L,
                0.7F,
                0.75F,
                checkpoints,
                clock);
        this.evaluator = evaluator;
        this.content = drmContent;
    }

    @Override
    public final void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List<? extends MediaChunk> queue, MediaChunkIterator[] mediaChunkIterators) {
        long nowMs = clock.elapsedRealtime();

        // Reason 0 (unknown): initialize the track selection with reason 1 (initial).
        if (reason == 0) {
            reason = 1;
            selectedIndex = determineIdealSelectedIndex(nowMs);
            return;
        }

        int currentSelectedIndex = selectedIndex;
        int currentSelectionReason = reason;

        // Prefer the format of the last chunk in the queue; -1 if it is not part of this selection.
        int queueSelectedIndex = queue.isEmpty() ? -1 : indexOf(Iterables.getLast(queue).trackFormat);
        // A last chunk whose format lies outside this selection keeps the cached index and reason.
        if (queueSelectedIndex != -1) {
            // Use queue last media chunk format instead of old cached one.
            currentSelectionReason = Iterables.getLast(queue).trackSelectionReason;
            currentSelectedIndex = queueSelectedIndex;
        }

        // The default evaluated quality level based on the network speed.
        int networkEvaluatedSelectedIndex = determineIdealSelectedIndex(nowMs);
        // The next evaluated quality level based on the network speed & buffer time & the last current quality level
        int evaluatedSelectedIndex = networkEvaluatedSelectedIndex;

        DRMContent.VideoQualityLevel currentQualityLevel = null;
        DRMContent.VideoQualityLevel newQualityLevel = null;
        Format currentFormat = null;
        Format networkEvaluatedFormat = null;

        // set the default evaluation based on network speed and buffer time
        if (!isBlacklisted(currentSelectedIndex, nowMs)) {
            currentFormat = getFormat(currentSelectedIndex);
            networkEvaluatedFormat = getFormat(networkEvaluatedSelectedIndex);
            // check for quality chages up/down
            if ((networkEvaluatedFormat.bitrate > currentFormat.bitrate && bufferedDurationUs < minDurationForQualityIncreaseUs(availableDurationUs))
                    || (networkEvaluatedFormat.bitrate < currentFormat.bitrate && bufferedDurationUs >= maxDurationForQualityDecreaseUs)) {
                // Don't change the quality
                evaluatedSelectedIndex = currentSelectedIndex;
            }
        }
        // evaluate video quality level
        if (evaluator != null) {
            // With a blacklisted current track both levels reach the evaluator as null.
            if (currentFormat != null && networkEvaluatedFormat != null) {
                for (DRMContent.VideoQualityLevel level : content.getVideoQualityLevels()) {
                    // Levels match only on exact bitrate; when several match, the last one wins,
                    // and no match leaves the level null.
                    if (level.mBitRate == currentFormat.bitrate) {
                        currentQualityLevel = level;
                    }
                    if (level.mBitRate == networkEvaluatedFormat.bitrate) {
                        newQualityLevel = level;
                    }
                }
            }
            // Buffered duration is converted from microseconds to milliseconds, e.g. 12,500,000
            // becomes 12,500.
            DRMContent.VideoQualityLevel evaluatedQualityLevel = evaluator.evaluateVideoQualityLevel(content, currentQualityLevel, newQualityLevel, bandwidthMeter.getBitrateEstimate(), bufferedDurationUs / 1000);
            if (evaluatedQualityLevel != null) {
                // update the evaluated track quality level index
                for (int i = 0; i < length; i++) {
                    if (getFormat(i).bitrate == evaluatedQualityLevel.mBitRate) {
                        evaluatedSelectedIndex = i;
                        break;
                    }
                }
            }
        }

        // Update the selection reason; 3 (adaptive) when the selection changes.
        reason = evaluatedSelectedIndex != currentSelectedIndex ? 3 : currentSelectionReason;
        selectedIndex = evaluatedSelectedIndex;
    }
}
