/*
 * Tells whether restricted apps are installed on the device.
 */
package com.welravel.skystore.core.model.checker;

public interface InstalledAppChecker {

    boolean hasRestrictedAppsInstalled();
}
