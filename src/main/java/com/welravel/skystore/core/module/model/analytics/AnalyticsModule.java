/*
 * Hands out the analytics objects used by the loggers and by error reporting. analytics(),
 * analyticsLogger() and firebaseAnalytics() build a new object on every call, while conviva()
 * always returns the single ConvivaManager created when this class loads. setAnalyticsConfig()
 * feeds the Adobe Mobile Config the raw resource named by the active environment.
 */
package com.welravel.skystore.core.module.model.analytics;

import com.adobe.mobile.Config;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.analytics.FirebaseAnalytics;
import com.welravel.skystore.core.model.analytics.FirebaseAnalyticsLive;
import com.welravel.skystore.core.model.analytics.FirebaseAnalyticsNOOP;
import com.welravel.skystore.core.model.analytics.OmnitureAnalyticsContext;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.util.time.TimeFormatterModule;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.devtools.admin.model.Environment;

import lua.StringLookup;

public class AnalyticsModule {

    /**
     * Created once during class initialisation, with the debug flag as read at that moment.
     */
    private static final ConvivaManager managerInstance = new ConvivaManager(MainAppModule.mainApp(),
            EnvironmentHelper.isDebug());

    public static AnalyticsContext analytics() {
        return new OmnitureAnalyticsContext(SkyPreferencesModule.skyPreferences(), TimeFormatterModule.timeFormatter());
    }

    public static AnalyticsLogger analyticsLogger() {
        return new AnalyticsLogger();
    }

    public static ConvivaManager conviva() {
        return managerInstance;
    }

    /**
     * When isDebug() is true, a FirebaseAnalyticsNOOP is returned instead of a
     * FirebaseAnalyticsLive.
     */
    public static FirebaseAnalytics firebaseAnalytics() {
        if (EnvironmentHelper.isDebug()) {
            return new FirebaseAnalyticsNOOP();
        }
        return new FirebaseAnalyticsLive(MainAppModule.mainApp());
    }

    public static void setAnalyticsConfig() {
        Environment active = EnvironmentHelper.getActiveEnvironment(MainAppModule.mainApp());
        int analyticsFile = MainAppModule.resources().getRawResourceByName(active.getAnalyticsJSON());
        // A resource id of 0 is treated as a missing raw resource and fails with
        // IllegalArgumentException instead of leaving the config unchanged.
        if (analyticsFile != 0)
            Config.overrideConfigStream(MainAppModule.mainApp().getResources().openRawResource(analyticsFile));
        else {
            throw new IllegalArgumentException(StringLookup.get(2010));
        }

    }

}
