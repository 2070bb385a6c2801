package com.welravel.skystore.core.model.restrictor;

import com.welravel.skystore.core.controller.listener.ScreenMirroringListener;
import com.welravel.skystore.player.drm.DrmAgentWrapper;

/**
 * Watches for the screen being mirrored while content plays.
 */
public interface ScreenMirroringRestriction {

    void initialize(DrmAgentWrapper agent, ScreenMirroringListener screenMirroringListener);

    boolean isConnected();

    void release();
}
