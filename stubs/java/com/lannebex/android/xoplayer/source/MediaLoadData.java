// Stand-in for ExoPlayer 2.13's MediaLoadData (renamed fork): the track a load was for.
package com.lannebex.android.xoplayer.source;

import com.lannebex.android.xoplayer.Format;

public final class MediaLoadData {
    public final int trackType;
    public final Format trackFormat;
    public final int trackSelectionReason;

    public MediaLoadData(int trackType, Format trackFormat, int trackSelectionReason) {
        this.trackType = trackType;
        this.trackFormat = trackFormat;
        this.trackSelectionReason = trackSelectionReason;
    }
}
