// Stand-in for ExoPlayer 2.13's MediaItem (renamed fork): the URI of the media to play.
package com.lannebex.android.xoplayer;

import android.net.Uri;

public final class MediaItem {
    public final Uri uri;

    private MediaItem(Uri uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(String uri) {
        return new MediaItem(Uri.parse(uri));
    }
}
