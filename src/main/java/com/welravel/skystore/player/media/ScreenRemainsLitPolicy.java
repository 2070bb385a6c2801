/*
 * Keeps the screen on by holding two wake locks from the system PowerManager: a bright one that
 * also wakes the device and a dim one. Both locks are created once in the constructor, and they
 * are acquired and released together as a pair.
 */
package com.welravel.skystore.player.media;

import android.content.Context;
import android.os.PowerManager;

public class ScreenRemainsLitPolicy implements PowerManagementPolicy
{

    private final PowerManager.WakeLock wakeLock;

    private final PowerManager.WakeLock dimLock;

    private final PowerManager powerManager;

    public ScreenRemainsLitPolicy(Context context)
    {
        powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "ObmeLia");
        dimLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "ObmeLia");
    }

    @Override
    public void acquireLocks()
    {
        // Nothing happens when both locks are already held; otherwise both are acquired.
        if(!isBeingApplied())
        {
            wakeLock.acquire();
            dimLock.acquire();
        }
    }

    @Override
    public boolean isBeingApplied()
    {
        // True only when both locks are held at once.
        return wakeLock.isHeld() && dimLock.isHeld();
    }

    @Override
    public void releaseLocks()
    {
        // Releases only when both locks are held, so a second call does nothing.
        if(isBeingApplied())
        {
            wakeLock.release();
            dimLock.release();
        }
    }

}
