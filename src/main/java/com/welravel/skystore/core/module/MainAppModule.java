/*
 * Keeps the one application object in a static field and hands it out as the app, a Context or its
 * resources; setMainApp must run first, or resources() throws a NullPointerException.
 */
package com.welravel.skystore.core.module;

import android.content.Context;

import com.welravel.skystore.core.MainApp;
import com.welravel.skystore.core.util.SkyResources;

public class MainAppModule {

    private static MainApp mainApp;

    public static void setMainApp(MainApp mainApp) {
        MainAppModule.mainApp = mainApp;
    }

    public static MainApp mainApp() {
        return mainApp;
    }

    public static Context mainAppContext() {
        return mainApp;
    }

    public static SkyResources resources() {
        return mainApp.getResources();
    }
}
