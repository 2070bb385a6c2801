/*
 * Holds the single dynamic labels checker, created lazily on the first request from the
 * preferences wrapper and a URL provider.
 */
package com.welravel.skystore.core.module.controller;

import com.welravel.skystore.core.model.checker.AndroidDynamicLabelsChecker;
import com.welravel.skystore.core.model.checker.DynamicLabelsChecker;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;

public class DynamicLabelsModule {

    /**
     * Null until the first call; once set, it is never replaced.
     */
    private static DynamicLabelsChecker dynamicLabelsChecker;

    /**
     * One checker for the app, so the labels read at start-up serve every screen.
     */
    public static synchronized DynamicLabelsChecker dynamicLabelsChecker() {
        // The method is synchronized, so concurrent first calls cannot create two checkers.
        if (dynamicLabelsChecker == null) {
            dynamicLabelsChecker = new AndroidDynamicLabelsChecker(SkyPreferencesModule.skyPreferences(), SkyUrlProviderModule.skyUrlProvider());
        }
        return dynamicLabelsChecker;
    }
}
