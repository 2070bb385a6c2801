// Stand-in for ExoPlayer 2.13's TrackSelectionArray (renamed fork): the selection of each renderer, null where it has none.
package com.lannebex.android.xoplayer.trackselection;

public final class TrackSelectionArray {
    public final int length;
    private final ExoTrackSelection[] trackSelections;

    public TrackSelectionArray(ExoTrackSelection... trackSelections) {
        this.trackSelections = trackSelections;
        this.length = trackSelections.length;
    }

    public ExoTrackSelection get(int index) {
        return trackSelections[index];
    }
}
