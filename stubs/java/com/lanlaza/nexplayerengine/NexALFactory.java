// Stand-in for the NexPlayer engine's NexALFactory: the engine's audio and video output layer; renders nothing.
package com.lanlaza.nexplayerengine;

import android.content.Context;

public class NexALFactory {
    private boolean initialized;

    public boolean init(Context context, String deviceModel, String strRenderMode, int logLevel, int colorDepth) {
        initialized = true;
        return true;
    }

    public void release() {
        initialized = false;
    }
}
