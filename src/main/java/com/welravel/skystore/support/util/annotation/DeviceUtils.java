/*
 * Reads a value from Android's secure settings for the given context, using a setting name taken
 * from StringLookup, and returns it unchanged.
 */
package com.welravel.skystore.support.util.annotation;

import android.content.Context;
import android.provider.Settings;

import lua.StringLookup;

public class DeviceUtils {

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                StringLookup.get(854));
        return androidId;
    }
}
