package com.welravel.skystore.core.module.model;

import android.os.Build;

import com.welravel.skystore.core.module.MainAppModule;

import lua.StringLookup;

/**
 * Module class for connecting to the Display Manager
 */
public class DisplayManagerModule {

    /**
     * get a Display Manager Android service
     *
     * @return the service as Object, or null below API 17 - so we must cast to Android Display Manager instance.
     */
    public static Object displayManager() {
        // Below API 17 no service is requested and null is returned, so callers must check for
        // null before casting.
        return Build.VERSION.SDK_INT >= 17 ? MainAppModule.mainAppContext().getSystemService(android.hardware.display.DisplayManager.class) : null;
    }
}
