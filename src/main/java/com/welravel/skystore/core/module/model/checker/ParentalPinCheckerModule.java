/*
 * Builds a new parental PIN checker on each call over the process-wide preferences and the app
 * resources, so every checker is given the same preferences object.
 */
package com.welravel.skystore.core.module.model.checker;

import com.welravel.skystore.core.model.checker.ParentalPinChecker;
import com.welravel.skystore.core.model.checker.SkyParentalPinChecker;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;

public class ParentalPinCheckerModule {

    public static ParentalPinChecker parentalPinChecker() {
        return new SkyParentalPinChecker(SkyPreferencesModule.skyPreferences(), MainAppModule.resources());
    }
}
