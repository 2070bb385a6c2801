/*
 * Returns a new app crash controller on every call; no instance is retained.
 */
package com.welravel.skystore.core.module.util;

import com.welravel.skystore.core.util.AppCrashController;

public class AppCrashControllerModule {

    public static AppCrashController appCrashController() {
        return new AppCrashController();
    }
}
