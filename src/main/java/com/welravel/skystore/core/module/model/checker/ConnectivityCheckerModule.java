/*
 * Each call creates a new Android connectivity checker over the connectivity manager and the main
 * app context; nothing is cached, so callers share no instance.
 */
package com.welravel.skystore.core.module.model.checker;

import com.welravel.skystore.core.model.checker.AndroidConnectivityChecker;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.ConnectivityManagerModule;

public class ConnectivityCheckerModule {

    public static ConnectivityChecker androidConnectivityChecker() {
        return new AndroidConnectivityChecker(ConnectivityManagerModule.connectivityManager(), MainAppModule.mainAppContext());
    }
}
