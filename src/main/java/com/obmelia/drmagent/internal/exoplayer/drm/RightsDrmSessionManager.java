/*
 * Gives the player one shared RightsDrmSession for a single DRM content, creating it on first
 * demand from either acquireSession or getExoMediaCryptoType. Its reload interval and decryption
 * delay come from ConfigurationHelper settings. The format's DrmInitData does not change which
 * session is built or returned, so every format gets the same instance.
 */
package com.obmelia.drmagent.internal.exoplayer.drm;

import android.os.Looper;

import com.obmelia.drmagent.internal.nativeplayer.ConfigurationHelper;
import com.lannebex.android.xoplayer.Format;
import com.lannebex.android.xoplayer.drm.DrmInitData;
import com.lannebex.android.xoplayer.drm.DrmSession;
import com.lannebex.android.xoplayer.drm.DrmSessionEventListener;
import com.lannebex.android.xoplayer.drm.DrmSessionManager;
import com.lannebex.android.xoplayer.drm.ExoMediaCrypto;
import com.lannebex.drmagent.DRMContent;

/**
 * This DRM session manager relies on {@link DRMContentImpl} to perform DRM actions.
 */
public final class RightsDrmSessionManager<T extends ExoMediaCrypto> implements DrmSessionManager {

    private final DRMContent content;
    /**
     * Null until the first ensureSession call, then the same instance for the manager's whole
     * lifetime.
     */
    RightsDrmSession<T> session;

    /**
     *
     * @param content The DRM content that this session manager handles.
     */
    public RightsDrmSessionManager(DRMContent content) {
        this.content = content;
    }


    private void ensureSession(DrmInitData initData) {
        if (this.session == null) {
            if (initData != null) {
                String schemeType = initData.schemeType;
            }

            // Both configuration values are narrowed to int; the first is the cached-rights reload
            // interval and the second the await-decryption delay.
            this.session = new RightsDrmSession<>(this.content, (int) ConfigurationHelper.getValue(ConfigurationHelper.ExoPlayer.Extensions.CACHED_RIGHTS_RELOAD_INTERVAL_MS), (int) ConfigurationHelper.getValue(ConfigurationHelper.ExoPlayer.Extensions.AWAIT_DECRYPTION_DELAY_MS));
            return;
        }

        if (initData != null) {
            if (initData != null) {
                String schemeType = initData.schemeType;
            }
        }
    }

    public final DrmSession acquireSession(Looper playbackLooper, DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
        // Every call returns the same session, whatever the format or looper.
        ensureSession(format.drmInitData);
        return this.session;
    }

    public final Class<T> getExoMediaCryptoType(Format format) {
        ensureSession(format.drmInitData);
        // This is the class of whatever getMediaCrypto holds: FrameworkMediaCrypto from the lazy
        // creation, unless the session's public mediaCrypto field was set to something else first.
        return (Class<T>) this.session.getMediaCrypto().getClass();
    }
}
