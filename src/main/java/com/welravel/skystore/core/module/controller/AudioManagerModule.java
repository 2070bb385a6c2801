/*
 * Looks up the system AudioManager from the application context on every call; MainAppModule must
 * already hold the app.
 */
package com.welravel.skystore.core.module.controller;

import android.media.AudioManager;

import com.welravel.skystore.core.module.MainAppModule;

import lua.StringLookup;

public class AudioManagerModule {

    public static AudioManager audioManager() {
        return MainAppModule.mainAppContext().getSystemService(AudioManager.class);
    }
}
