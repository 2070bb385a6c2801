// Stand-in for ExoPlayer 2.13's DummyTrackOutput (renamed fork): a track output that discards everything.
package com.lannebex.android.xoplayer.extractor;

public final class DummyTrackOutput implements TrackOutput {
}
