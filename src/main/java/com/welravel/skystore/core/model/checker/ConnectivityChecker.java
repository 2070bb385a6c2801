/*
 * Reports network connectivity, its kind (mobile data or Wi-Fi) and airplane mode.
 */
package com.welravel.skystore.core.model.checker;

public interface ConnectivityChecker {

    boolean isConnected();

    boolean isConnectedMobileData();

    boolean isConnectedWifi();

    boolean isAirplaneModeOn();
}
