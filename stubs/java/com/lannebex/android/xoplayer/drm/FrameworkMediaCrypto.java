// Stand-in for ExoPlayer 2.13's FrameworkMediaCrypto (renamed fork): the platform crypto of a DRM scheme and session.
package com.lannebex.android.xoplayer.drm;

import java.util.UUID;

public final class FrameworkMediaCrypto implements ExoMediaCrypto {
    public final UUID uuid;
    public final byte[] sessionId;
    public final boolean forceAllowInsecureDecoderComponents;

    public FrameworkMediaCrypto(UUID uuid, byte[] sessionId, boolean forceAllowInsecureDecoderComponents) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.forceAllowInsecureDecoderComponents = forceAllowInsecureDecoderComponents;
    }
}
