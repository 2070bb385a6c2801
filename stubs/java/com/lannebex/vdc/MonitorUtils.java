// Stand-in for the VDC video analytics SDK's MonitorUtils: the app's version name.
package com.lannebex.vdc;

import android.app.Application;
import android.content.pm.PackageManager;

public final class MonitorUtils {
    private MonitorUtils() {
    }

    public static String getAppVersionName(Application application) {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
