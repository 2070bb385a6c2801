/*
 * Reports whether any app with a launcher entry has a package name in the comma-separated
 * restrictedApps string resource. It returns at the first match.
 */
package com.welravel.skystore.core.model.checker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;

import java.util.List;

import lua.StringLookup;

public class AndroidInstalledAppChecker implements InstalledAppChecker {

    private final Context context;

    public AndroidInstalledAppChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean hasRestrictedAppsInstalled() {
        // Queries activities for an intent action from StringLookup in the LAUNCHER category, so
        // only apps with a launcher entry are examined.
        Intent mainIntent = new Intent(StringLookup.get(336), null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List appList = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        String[] restrictedApps = MainAppModule.resources().getString(R.string.restrictedApps).split(",");

        if(appList.size() > 0) {
            for (Object o : appList) {
                ResolveInfo app = (ResolveInfo) o;
                for (String restrictedApp : restrictedApps) {
                    // Matching ignores case and trims each list entry, so " Com.Example.App"
                    // matches "com.example.app". Results with missing activity, application or
                    // package info never match.
                    if (app.activityInfo != null && app.activityInfo.applicationInfo != null &&
                            app.activityInfo.applicationInfo.packageName != null &&
                            app.activityInfo.applicationInfo.packageName.equalsIgnoreCase(restrictedApp.trim())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
