package com.welravel.skystore.core.module.model;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.welravel.skystore.core.module.MainAppModule;


/**
 * Module class for instantiating Android locks.
 */
public class AndroidLockModule {

    /**
     * Builds a partial Wake Lock using the Power Manager service
     * @param tag - the name of the tag
     * @return instance of Wake Lock required
     */
    public static PowerManager.WakeLock wakeLock(String tag) {
        // The lock is returned unacquired. The caller must acquire and release it. A partial lock
        // keeps the CPU running while the screen may turn off.
        return powerManager().newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
    }

    /**
     * PowerManager instance required for building a Wake Lock
     * @return - instance of PowerManager
     */
    private static PowerManager powerManager() {
        return MainAppModule.mainAppContext().getSystemService(PowerManager.class);
    }

    /**
     * Builds an instance of WiFi Lock for ensuring Wifi is locked on
     * @param tag -  the name of the tag
     * @return - instance of a Wifi Lock
     */
    public static WifiManager.WifiLock wifiLock(String tag) {
        // Returned unacquired. High performance mode keeps Wi-Fi fully active while the lock is
        // held.
        return wifiManager().createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, tag);
    }

    /**
     * WifiManager instance required for building WifiLock
     * @return - instance of WifiManager
     */
    private static WifiManager wifiManager() {
        // Obtained through the application context, as Android expects for WifiManager, so no
        // shorter-lived context is retained.
        return (WifiManager) MainAppModule.mainApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

}
