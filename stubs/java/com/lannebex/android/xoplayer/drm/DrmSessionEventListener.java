// Stand-in for ExoPlayer 2.13's DrmSessionEventListener (renamed fork) and its EventDispatcher.
package com.lannebex.android.xoplayer.drm;

public interface DrmSessionEventListener {
    final class EventDispatcher {
    }
}
