// Stand-in for ExoPlayer 2.13's ExoMediaCrypto (renamed fork): the crypto object a DRM session hands to decoders.
package com.lannebex.android.xoplayer.drm;

public interface ExoMediaCrypto {
}
