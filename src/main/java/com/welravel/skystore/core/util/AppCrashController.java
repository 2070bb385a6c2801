/*
 * Persists one crash flag in the shared preferences; getAppCrashState reads it and
 * saveAppCrashState writes it under the same looked-up key.
 */
package com.welravel.skystore.core.util;

import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.support.preferences.SkyPreferences;

import lua.StringLookup;

public class AppCrashController {

    private SkyPreferences skyPreferences;

    public AppCrashController() {
        skyPreferences = SkyPreferencesModule.skyPreferences();
    }

    public boolean getAppCrashState() {
        // Returns false when no value has ever been saved.
        return skyPreferences.getBoolean(StringLookup.get(1178), false);
    }

    public void saveAppCrashState(boolean crashed) {
        skyPreferences.addOrUpdateBoolean(StringLookup.get(1178), crashed);
    }
}
