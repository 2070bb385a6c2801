package com.obmelia.drmagent.internal.exoplayer.drm;

import android.media.MediaDrm;

import com.lannebex.android.xoplayer.drm.DrmSessionManager;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMScheme;

import java.util.UUID;

/**
 * Creates the DRM session managers of the ExoPlayer sources and tells whether the device's
 * MediaDrm handles a scheme.
 */
public final class MediaDRMSessionHelper {

    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
    private static final UUID PLAYREADY_UUID = new UUID(0x9A04F07998404286L, 0xAB92E65BE0885F95L);

    private MediaDRMSessionHelper() {
    }

    /**
     * The sessions take their keys from the content's rights.
     */
    public static DrmSessionManager createDrmSessionManager(DRMContent content) {
        return new RightsDrmSessionManager<>(content);
    }

    public static DrmSessionManager createSessionManager(DRMContent content) {
        return createDrmSessionManager(content);
    }

    public static boolean isHardwareDRMSupported(DRMScheme scheme) {
        switch (scheme) {
            case WIDEVINE:
                return MediaDrm.isCryptoSchemeSupported(WIDEVINE_UUID);
            case PLAYREADY:
                return MediaDrm.isCryptoSchemeSupported(PLAYREADY_UUID);
            default:
                return false;
        }
    }
}
