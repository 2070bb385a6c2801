// Stand-in for ExoPlayer 2.13's MetadataRenderer (renamed fork): decodes no metadata.
package com.lannebex.android.xoplayer.metadata;

import android.os.Looper;

import com.lannebex.android.xoplayer.Renderer;

public final class MetadataRenderer implements Renderer {
    public MetadataRenderer(MetadataOutput output, Looper outputLooper) {
    }

    @Override
    public void handleMessage(int messageType, Object payload) {
    }
}
