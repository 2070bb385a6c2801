package com.welravel.skystore.core.module.model;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import androidx.core.content.ContextCompat;
import androidx.core.os.EnvironmentCompat;

import com.welravel.skystore.core.module.MainAppModule;

import java.io.File;

import lua.StringLookup;

/**
 * Module class for instantiating StatFs objects
 */
public class StatFsModule {

    /**
     * get a StatFs object for the root data partition of an Android device.
     * @return StatFs object required
     */
    public static StatFs statFsData() {
        // Reports the device data partition.
        return new StatFs(Environment.getDataDirectory().getAbsolutePath());
    }

    /**
     * get a StatFs object for the external storage of an Android device.
     * @return StatFs object required
     */
    public static StatFs statFsInternal() {
        // Despite the method name, this reads the primary external storage directory.
        return new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * Gets StatFs object for external removable storage of an Android device
     * @return StatFs for the second external files dir if the external storage is available, otherwise, null.
     */
    public static StatFs statFsExternal() {
        // Stays null when no removable storage passes the checks below.
        StatFs statFs = null;

        if (isExternalStorageConnected()) {
            // Index 0 is primary external storage. Index 1 is the first secondary volume, which
            // the check above has confirmed exists.
            File[] files = ContextCompat.getExternalFilesDirs(MainAppModule.mainAppContext(), null);
            statFs = new StatFs(files[1].getAbsolutePath());
        }

        return statFs;
    }

    /**
     * get a StatFs object for the root partition of an Android device.
     * @return StatFs object required
     */
    public static StatFs statFsRoot() {
        // Reports the system root partition.
        return new StatFs(Environment.getRootDirectory().getAbsolutePath());
    }

    /**
     * Does this Android device have a removable external storage or SD card
     *
     * @return true if external storage is writable and available
     */
    public static boolean isExternalStorageConnected() {
        Context context = MainAppModule.mainAppContext();
        // Check if external storage exists
        File path = null;
        // More than one entry means a secondary volume is present. Entries can be null for
        // unmounted volumes, which the null check below covers.
        if (ContextCompat.getExternalFilesDirs(context, null).length > 1) {
            path = ContextCompat.getExternalFilesDirs(MainAppModule.mainAppContext(), null)[1]; //note array index is zero based
        }

        // The volume must exist, be writable, and report the expected storage state before it
        // counts as connected.
        if (path != null && path.exists() && path.canWrite()) {
            String state = EnvironmentCompat.getStorageState(path);
            if (StringLookup.lookup(950).equals(state)) {
                return true;
            }
        }
        return false;
    }

}
