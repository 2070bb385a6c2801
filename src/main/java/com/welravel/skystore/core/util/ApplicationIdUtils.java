package com.welravel.skystore.core.util;

public enum ApplicationIdUtils {
    DEBUG("com.welravel.skystore.app.debug"),
    SNAPSHOT("com.welravel.skystore.app.snapshot"),
    RC("com.welravel.skystore.app.rc"),
    TRIAL_UK("com.welravel.skystore.app.trial"),
    TRIAL_DE("com.welravel.skystore.app.trial.de"),
    PROD_DE("com.welravel.skystore.app.de"),
    PROD_UK("com.welravel.skystore.app"),
    UNKNOWN_ENV;
    String mPackageName;

    ApplicationIdUtils() {
    }

    ApplicationIdUtils(String packageName) {
        this.mPackageName = packageName;
    }

    /**
     * Matches the package name exactly, e.g. "com.welravel.skystore.app.trial.de" gives TRIAL_DE and
     * not TRIAL_UK. packageName must not be null. UNKNOWN_ENV has no package name, so it is only
     * ever returned as the fallback.
     */
    public static ApplicationIdUtils getEnvironment(String packageName) {
        ApplicationIdUtils[] environments = values();
        for (ApplicationIdUtils environment : environments) {
            if (packageName.equals(environment.mPackageName)) {
                return environment;
            }
        }

        return UNKNOWN_ENV;
    }
}
