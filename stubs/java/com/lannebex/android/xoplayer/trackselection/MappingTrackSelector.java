// Stand-in for ExoPlayer 2.13's MappingTrackSelector (renamed fork): the track groups mapped to each renderer and how well each track is supported.
package com.lannebex.android.xoplayer.trackselection;

import com.lannebex.android.xoplayer.source.TrackGroupArray;

public abstract class MappingTrackSelector {
    private MappedTrackInfo currentMappedTrackInfo;

    /** Null until tracks are mapped; the stand-in player reads no media, so none are. */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    public static final class MappedTrackInfo {
        private final TrackGroupArray[] rendererTrackGroups;
        private final int[][][] rendererFormatSupports;

        public MappedTrackInfo(TrackGroupArray[] rendererTrackGroups, int[][][] rendererFormatSupports) {
            this.rendererTrackGroups = rendererTrackGroups;
            this.rendererFormatSupports = rendererFormatSupports;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return rendererTrackGroups[rendererIndex];
        }

        public int getTrackSupport(int rendererIndex, int groupIndex, int trackIndex) {
            return rendererFormatSupports[rendererIndex][groupIndex][trackIndex];
        }
    }
}
