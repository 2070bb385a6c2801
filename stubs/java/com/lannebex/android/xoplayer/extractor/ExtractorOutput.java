// Stand-in for ExoPlayer 2.13's ExtractorOutput (renamed fork): receives the tracks and seek map an extractor finds.
package com.lannebex.android.xoplayer.extractor;

public interface ExtractorOutput {
    TrackOutput track(int id, int type);

    void endTracks();

    void seekMap(SeekMap seekMap);
}
