/*
 * Returns a new SettingsAnalytics on each call; no instance is shared.
 */
package com.welravel.skystore.presentation.settings;

public class SettingsAnalyticsModule {

    public static SettingsAnalytics settingsAnalytics() {
        return new SettingsAnalytics();
    }
}
