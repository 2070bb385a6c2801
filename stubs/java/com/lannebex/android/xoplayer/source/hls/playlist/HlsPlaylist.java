// Stand-in for ExoPlayer 2.13's HlsPlaylist (renamed fork): a master or media playlist.
package com.lannebex.android.xoplayer.source.hls.playlist;

import java.util.List;

public abstract class HlsPlaylist {
    public final String baseUri;
    public final List<String> tags;

    protected HlsPlaylist(String baseUri, List<String> tags) {
        this.baseUri = baseUri;
        this.tags = tags;
    }
}
