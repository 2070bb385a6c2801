/*
 * Fetches the ConnectivityManager system service from the application context anew on every call,
 * without caching it.
 */
package com.welravel.skystore.core.module.model;

import android.net.ConnectivityManager;

import com.welravel.skystore.core.module.MainAppModule;


public class ConnectivityManagerModule {

    public static ConnectivityManager connectivityManager() {
        return MainAppModule.mainAppContext().getSystemService(ConnectivityManager.class);
    }
}
