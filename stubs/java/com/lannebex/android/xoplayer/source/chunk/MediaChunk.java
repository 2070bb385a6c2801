// Stand-in for ExoPlayer 2.13's MediaChunk (renamed fork): a loaded piece of media and the selection it came from.
package com.lannebex.android.xoplayer.source.chunk;

import com.lannebex.android.xoplayer.Format;

public abstract class MediaChunk {
    public final Format trackFormat;
    public final int trackSelectionReason;

    protected MediaChunk(Format trackFormat, int trackSelectionReason) {
        this.trackFormat = trackFormat;
        this.trackSelectionReason = trackSelectionReason;
    }
}
