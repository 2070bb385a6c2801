// Stand-in for ExoPlayer 2.13's DrmSessionManagerProvider (renamed fork): the DRM session manager for a media item.
package com.lannebex.android.xoplayer.drm;

import com.lannebex.android.xoplayer.MediaItem;

public interface DrmSessionManagerProvider {
    DrmSessionManager get(MediaItem mediaItem);
}
