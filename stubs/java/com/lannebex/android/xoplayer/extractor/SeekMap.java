// Stand-in for ExoPlayer 2.13's SeekMap (renamed fork): how to seek in extracted media.
package com.lannebex.android.xoplayer.extractor;

public interface SeekMap {
}
