// Stand-in for ExoPlayer 2.13's DrmSessionManager (renamed fork): hands out the DRM session for a format.
package com.lannebex.android.xoplayer.drm;

import android.os.Looper;

import com.lannebex.android.xoplayer.Format;

public interface DrmSessionManager {
    DrmSession acquireSession(Looper playbackLooper, DrmSessionEventListener.EventDispatcher eventDispatcher, Format format);

    Class<? extends ExoMediaCrypto> getExoMediaCryptoType(Format format);
}
