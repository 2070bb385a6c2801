/*
 * Checks device storage through the memory checker, converting byte counts to kilobytes and
 * comparing them with 1000 KB.
 */
package com.welravel.skystore.core.util;

import com.welravel.skystore.core.module.model.StatFsModule;
import com.welravel.skystore.core.module.model.checker.MemoryCheckerModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.support.util.Log;

import java.util.Locale;

import lua.StringLookup;

public class CheckAvailableSpaceUtils {
    private static final long K_BYTE = 0L;
    private static final long LIMIT_MIN_AVAILABLE_SPACE = 0L;

    static {
        StringLookup.initConstants(CheckAvailableSpaceUtils.class, 649);
    }

    public static boolean haveAvailableSpace() {
        long externalAvailableSpace = 0;

        if (StatFsModule.isExternalStorageConnected()) {
            externalAvailableSpace = MemoryCheckerModule.androidMemoryChecker().getAvailableStorageSpace(true);
        }

        // The external result counts only when the looked-up preference flag is true and external
        // storage reported a positive value; e.g. 512000 bytes becomes 500 KB and returns true.
        if (SkyPreferencesModule.skyPreferences().getBoolean(StringLookup.get(1680), false) && externalAvailableSpace > 0) {
            externalAvailableSpace /= 1024L;
            if (externalAvailableSpace < 1000L) {
                Log.i("", String.format(Locale.getDefault(), "externalAvailableSpace: [%s]", externalAvailableSpace));
                return true;
            }
        }

        long internalAvailableSpace = MemoryCheckerModule.androidMemoryChecker().getAvailableStorageSpace(false);

        // Zero or negative values skip the division and are still compared with 1000, so they also
        // return true.
        if (internalAvailableSpace > 0) {
            internalAvailableSpace /= 1024L;
        }
        Log.i("", String.format(Locale.getDefault(), "internalAvailableSpace: [%s]", internalAvailableSpace));

        return internalAvailableSpace < 1000L;
    }

}
