// Stand-in for ExoPlayer 2.13's LoadEventInfo (renamed fork): what one load fetched and how long it took.
package com.lannebex.android.xoplayer.source;

import com.lannebex.android.xoplayer.upstream.DataSpec;

public final class LoadEventInfo {
    public final DataSpec dataSpec;
    public final long elapsedRealtimeMs;
    public final long loadDurationMs;
    public final long bytesLoaded;

    public LoadEventInfo(DataSpec dataSpec, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
        this.dataSpec = dataSpec;
        this.elapsedRealtimeMs = elapsedRealtimeMs;
        this.loadDurationMs = loadDurationMs;
        this.bytesLoaded = bytesLoaded;
    }
}
