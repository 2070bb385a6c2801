// Stand-in for ExoPlayer 2.13's MimeTypes (renamed fork): the MIME types the code names.
package com.lannebex.android.xoplayer.util;

public final class MimeTypes {
    public static final String VIDEO_MP4 = "video/mp4";

    private MimeTypes() {
    }
}
