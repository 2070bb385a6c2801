// Stand-in for ExoPlayer 2.13's TrackOutput (renamed fork): receives an extracted track's samples.
package com.lannebex.android.xoplayer.extractor;

public interface TrackOutput {
}
