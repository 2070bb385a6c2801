/*
 * Lazily creates, then keeps, the one preferences wrapper that the other modules pass to what they
 * build.
 */
package com.welravel.skystore.core.module.model.preferences;

import android.preference.PreferenceManager;

import com.welravel.skystore.player.module.ApplicationModule;
import com.welravel.skystore.support.preferences.SkyPreferences;

public class SkyPreferencesModule {

    /**
     * Null until first requested; once set, it is never replaced.
     */
    private static SkyPreferences skyPreferences;

    /**
     * Created on first use over the application's default shared preferences.
     */
    public static synchronized SkyPreferences skyPreferences() {
        // Being synchronized guards this check, so two threads cannot each build a wrapper.
        if (skyPreferences == null) {
            skyPreferences = new SkyPreferences(PreferenceManager.getDefaultSharedPreferences(ApplicationModule.application()));
        }
        return skyPreferences;
    }
}
