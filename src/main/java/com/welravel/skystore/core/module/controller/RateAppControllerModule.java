/*
 * Creates a new rate-app controller on each call from the preferences, the app resources and a
 * connectivity checker.
 */
package com.welravel.skystore.core.module.controller;

import com.welravel.skystore.core.controller.RateAppController;
import com.welravel.skystore.core.controller.SkyRateAppController;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;

public class RateAppControllerModule {

    /**
     * The store page rated is the app's own (no other application id is given).
     */
    public static RateAppController skyRateAppController() {
        // Each controller gets its own connectivity checker, newly created by that module's
        // factory.
        return new SkyRateAppController(SkyPreferencesModule.skyPreferences(), MainAppModule.resources(),
                ConnectivityCheckerModule.androidConnectivityChecker(), null);
    }
}
