/*
 * Creates a new AppVersion on each call, constructed with the main app context.
 */
package com.welravel.skystore.core.module.util;

import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.util.AppVersion;

public class AppVersionModule {

    public static AppVersion appVersion() {
        return new AppVersion(MainAppModule.mainAppContext());
    }
}
