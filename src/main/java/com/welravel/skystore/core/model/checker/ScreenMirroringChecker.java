package com.welravel.skystore.core.model.checker;

public interface ScreenMirroringChecker {

    /**
     * True when the screen is mirrored to another display.
     */
    boolean isConnected();
}
