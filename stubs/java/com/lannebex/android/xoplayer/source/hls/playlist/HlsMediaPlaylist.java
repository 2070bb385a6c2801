// Stand-in for ExoPlayer 2.13's HlsMediaPlaylist (renamed fork): the segments of one HLS rendition.
package com.lannebex.android.xoplayer.source.hls.playlist;

import com.lannebex.android.xoplayer.drm.DrmInitData;

import java.util.List;
import java.util.Map;

/**
 * Keeps only type, end tag and segments, unlike the library, which stores sequence numbers,
 * durations, protection and server control and sums the last segment's start and duration.
 */
public final class HlsMediaPlaylist extends HlsPlaylist {
    public final int playlistType;
    public final boolean hasEndTag;
    public final List<Segment> segments;

    public HlsMediaPlaylist(int playlistType, String baseUri, List<String> tags, long startOffsetUs, long startTimeUs, boolean hasDiscontinuitySequence,
                            int discontinuitySequence, long mediaSequence, int version, long targetDurationUs, long partTargetDurationUs,
                            boolean hasIndependentSegments, boolean hasEndTag, boolean hasProgramDateTime, DrmInitData protectionSchemes,
                            List<Segment> segments, List<?> trailingParts, ServerControl serverControl, Map<?, ?> renditionReports) {
        super(baseUri, tags);
        this.playlistType = playlistType;
        this.hasEndTag = hasEndTag;
        this.segments = segments;
    }

    public static final class Segment {
        public final String url;
        public final long durationUs;
        public final long relativeStartTimeUs;
        public final String fullSegmentEncryptionKeyUri;
        public final String encryptionIV;
        public final long byteRangeOffset;
        public final long byteRangeLength;

        /**
         * Initialization segment, title, discontinuity sequence, DRM data, gap tag and parts are
         * dropped, unlike the library segment.
         */
        public Segment(String url, Segment initializationSegment, String title, long durationUs, int relativeDiscontinuitySequence,
                       long relativeStartTimeUs, DrmInitData drmInitData, String fullSegmentEncryptionKeyUri, String encryptionIV,
                       long byteRangeOffset, long byteRangeLength, boolean hasGapTag, List<?> parts) {
            this.url = url;
            this.durationUs = durationUs;
            this.relativeStartTimeUs = relativeStartTimeUs;
            this.fullSegmentEncryptionKeyUri = fullSegmentEncryptionKeyUri;
            this.encryptionIV = encryptionIV;
            this.byteRangeOffset = byteRangeOffset;
            this.byteRangeLength = byteRangeLength;
        }
    }

    public static final class ServerControl {
        public final long skipUntilUs;
        public final boolean canSkipDateRanges;
        public final long holdBackUs;
        public final long partHoldBackUs;
        public final boolean canBlockReload;

        public ServerControl(long skipUntilUs, boolean canSkipDateRanges, long holdBackUs, long partHoldBackUs, boolean canBlockReload) {
            this.skipUntilUs = skipUntilUs;
            this.canSkipDateRanges = canSkipDateRanges;
            this.holdBackUs = holdBackUs;
            this.partHoldBackUs = partHoldBackUs;
            this.canBlockReload = canBlockReload;
        }
    }
}
