/*
 * Reads this app's own package info from the package manager on every getter call, without
 * caching.
 */
package com.welravel.skystore.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version, as the package manager reports it. Unknown values are 0 and null.
 */
public class AppVersion {

    private final Context context;

    public AppVersion(Context context) {
        this.context = context;
    }

    private PackageInfo packageInfo() {
        try {
            // Flags 0 asks for the basic package info, which already carries both version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is turned into null, so both getters fall back to a default
            // instead of throwing.
            return null;
        }
    }

    public int getAppVersionCode() {
        PackageInfo info = packageInfo();
        // The long version code keeps the major code in its upper 32 bits. The int cast keeps the
        // lower 32 bits, which are the plain version code.
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? null : info.versionName;
    }
}
