/*
 * Creates a fresh installed-app checker on each call, constructed with the main app context; no
 * instance is kept.
 */
package com.welravel.skystore.core.module.model.checker;

import com.welravel.skystore.core.model.checker.AndroidInstalledAppChecker;
import com.welravel.skystore.core.model.checker.InstalledAppChecker;
import com.welravel.skystore.core.module.MainAppModule;

public class InstalledAppCheckerModule {

    public static InstalledAppChecker installedAppChecker() {
        return new AndroidInstalledAppChecker(MainAppModule.mainAppContext());
    }
}
