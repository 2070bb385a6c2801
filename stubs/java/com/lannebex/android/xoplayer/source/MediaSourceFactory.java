// Stand-in for ExoPlayer 2.13's MediaSourceFactory (renamed fork): makes a media source for an item, with the DRM session manager of the provider.
package com.lannebex.android.xoplayer.source;

import com.lannebex.android.xoplayer.MediaItem;
import com.lannebex.android.xoplayer.drm.DrmSessionManager;
import com.lannebex.android.xoplayer.drm.DrmSessionManagerProvider;

public abstract class MediaSourceFactory {
    private DrmSessionManagerProvider drmSessionManagerProvider;

    public MediaSourceFactory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
        this.drmSessionManagerProvider = drmSessionManagerProvider;
        return this;
    }

    protected final DrmSessionManager drmSessionManager(MediaItem mediaItem) {
        return drmSessionManagerProvider == null ? null : drmSessionManagerProvider.get(mediaItem);
    }

    public abstract MediaSource createMediaSource(MediaItem mediaItem);
}
