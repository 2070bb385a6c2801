/*
 * Each call builds a new resource URL provider over the shared preferences wrapper, so every
 * provider is handed the same preferences object.
 */
package com.welravel.skystore.core.module.model.url;

import com.welravel.skystore.core.model.url.SkyResourcesUrlProvider;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;

public class SkyUrlProviderModule {

    public static SkyUrlProvider skyUrlProvider() {
        return new SkyResourcesUrlProvider(SkyPreferencesModule.skyPreferences());
    }
}
