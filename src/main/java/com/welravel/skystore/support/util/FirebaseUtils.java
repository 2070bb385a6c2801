/*
 * Gates Crashlytics custom keys behind a static flag: addOrUpdateCrashKey does nothing until
 * initializeFirebase has set isFirebaseEnabled.
 */
package com.welravel.skystore.support.util;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import lua.StringLookup;

public class FirebaseUtils {
    private static boolean isFirebaseEnabled;

    static {
        StringLookup.initStatics(FirebaseUtils.class, 1059);
    }

    public static void addOrUpdateCrashKey(String key, String value) {
        if (isFirebaseEnabled) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
        }
    }

    public static void initializeFirebase(Context context) {
        // Only the flag is set here, and this class never clears it afterwards.
        isFirebaseEnabled = true;
    }
}
