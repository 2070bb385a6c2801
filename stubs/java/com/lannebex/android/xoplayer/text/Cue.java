// Stand-in for ExoPlayer 2.13's Cue (renamed fork): one piece of subtitle text.
package com.lannebex.android.xoplayer.text;

public final class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
