/*
 * Looks up the system InputMethodManager from the application context on every call, so
 * MainAppModule must already hold the app.
 */
package com.welravel.skystore.core.module.controller;

import android.view.inputmethod.InputMethodManager;

import com.welravel.skystore.core.module.MainAppModule;

import lua.StringLookup;

public class InputMethodManagerModule {

    public static InputMethodManager inputMethodManager() {
        return MainAppModule.mainAppContext().getSystemService(InputMethodManager.class);
    }
}
