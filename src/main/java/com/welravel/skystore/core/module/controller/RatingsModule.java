/*
 * Creates a ratings checker on every call, wired with the app context, the shared preferences, the
 * request queue and a URL provider; a caller that needs a single instance must keep it.
 */
package com.welravel.skystore.core.module.controller;

import com.welravel.skystore.core.model.checker.RatingsChecker;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;

public class RatingsModule {

    public static RatingsChecker ratingChecker() {
        return new RatingsChecker(MainAppModule.mainAppContext(), SkyPreferencesModule.skyPreferences(),
                RequestQueueModule.requestQueue(), SkyUrlProviderModule.skyUrlProvider());
    }
}
