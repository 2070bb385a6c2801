// Stand-in for ExoPlayer 2.13's Renderer (renamed fork): the target of player messages; renders nothing here.
package com.lannebex.android.xoplayer;

public interface Renderer {
    void handleMessage(int messageType, Object payload) throws ExoPlaybackException;
}
