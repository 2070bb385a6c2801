package com.welravel.skystore.player.media;

/**
 * Keeps the device awake while a video plays.
 */
public interface PowerManagementPolicy {

    void acquireLocks();

    boolean isBeingApplied();

    void releaseLocks();
}
