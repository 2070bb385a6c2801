/*
 * Creates a new preferences-backed URL populator on each call; every populator shares the single
 * preferences wrapper from SkyPreferencesModule.
 */
package com.welravel.skystore.core.module.model.url;

import com.welravel.skystore.core.model.url.SkyPreferencesUrlPopulator;
import com.welravel.skystore.core.model.url.SkyUrlPopulator;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;

public class SkyUrlPopulatorModule {

    public static SkyUrlPopulator skyUrlPopulator() {
        return new SkyPreferencesUrlPopulator(SkyPreferencesModule.skyPreferences());
    }
}
