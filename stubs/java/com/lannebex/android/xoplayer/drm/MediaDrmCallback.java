// Stand-in for ExoPlayer 2.13's MediaDrmCallback (renamed fork): runs the key and provisioning requests of a DRM session.
package com.lannebex.android.xoplayer.drm;

import java.util.UUID;

public interface MediaDrmCallback {
    byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws Exception;

    byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws Exception;
}
