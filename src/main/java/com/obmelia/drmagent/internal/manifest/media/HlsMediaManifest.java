package com.obmelia.drmagent.internal.manifest.media;

import com.obmelia.drmagent.internal.hls.HlsPlaylist2;

/**
 * Media manifest of HLS content, read through the playlist it was built from.
 */
public interface HlsMediaManifest {
    HlsPlaylist2 getDescriptor();
}
