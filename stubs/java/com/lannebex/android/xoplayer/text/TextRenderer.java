// Stand-in for ExoPlayer 2.13's TextRenderer (renamed fork): decodes no subtitles.
package com.lannebex.android.xoplayer.text;

import android.os.Looper;

import com.lannebex.android.xoplayer.Renderer;

public final class TextRenderer implements Renderer {
    public TextRenderer(TextOutput output, Looper outputLooper) {
    }

    @Override
    public void handleMessage(int messageType, Object payload) {
    }
}
