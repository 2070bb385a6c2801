// Stand-in for ExoPlayer 2.13's AudioProcessor (renamed fork): a step of the audio sink's processing chain.
package com.lannebex.android.xoplayer.audio;

public interface AudioProcessor {
}
