// Stand-in for ExoPlayer 2.13's TrackGroupArray (renamed fork): the track groups of a renderer or a source.
package com.lannebex.android.xoplayer.source;

public final class TrackGroupArray {
    public final int length;
    private final TrackGroup[] trackGroups;

    public TrackGroupArray(TrackGroup... trackGroups) {
        this.trackGroups = trackGroups;
        this.length = trackGroups.length;
    }

    public TrackGroup get(int index) {
        return trackGroups[index];
    }
}
