/*
 * Keeps the Application in a static field for global access; setApplication must run first,
 * because resources() dereferences it and throws NullPointerException while it is null.
 */
package com.welravel.skystore.player.module;

import android.app.Application;
import android.content.res.Resources;

public class ApplicationModule {
    private static Application application;

    public static Application application() {
        return application;
    }

    public static Resources resources() {
        return application().getResources();
    }

    public static void setApplication(final Application app) {
        application = app;
    }
}
