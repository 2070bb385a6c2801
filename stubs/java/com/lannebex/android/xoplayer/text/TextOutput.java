// Stand-in for ExoPlayer 2.13's TextOutput (renamed fork): receives the cues a text renderer decodes.
package com.lannebex.android.xoplayer.text;

import java.util.List;

public interface TextOutput {
    void onCues(List<Cue> cues);
}
