/*
 * Answers network and airplane-mode questions from Android's ConnectivityManager and system
 * settings, using the manager and context held in the two constructor fields. The airplane-mode
 * check chooses one of two settings reads by SDK level. The typed connection checks share one
 * private helper: it requires the active network to be CONNECTED and its type to be in a given
 * list.
 */
package com.welravel.skystore.core.model.checker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.Arrays;
import java.util.List;

import lua.StringLookup;

public class AndroidConnectivityChecker implements ConnectivityChecker {

    private final ConnectivityManager connectivityManager;
    private final Context context;

    public AndroidConnectivityChecker(ConnectivityManager connectivityManager, Context context) {
        this.connectivityManager = connectivityManager;
        this.context = context;
    }

    private boolean isAirplaneModeOnJellyBeanAndLater() {
        // Reads the setting through Settings.System with a default of 0, so a missing value counts
        // as off and any non-zero value as on.
        return Settings.System.getInt(context.getContentResolver(), StringLookup.get(369), 0) != 0;
    }

    @SuppressWarnings("deprecation")
    private boolean isAirplaneModeOnTheRest() {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Returns false when there is no active network. Otherwise it returns true only if the network
     * is CONNECTED and its type is among the given types, so passing no types always yields false.
     */
    private boolean isConnected(Integer... networkTypes) {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }

        NetworkInfo.State state = networkInfo.getState();
        int networkType = networkInfo.getType();
        List<Integer> networkTypesList = Arrays.asList(networkTypes);
        return state == NetworkInfo.State.CONNECTED && networkTypesList.contains(networkType);
    }

    @Override
    public boolean isAirplaneModeOn() {
        // From JELLY_BEAN_MR1 on, the setting is read with the key from StringLookup; older
        // releases use the deprecated AIRPLANE_MODE_ON constant.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? isAirplaneModeOnJellyBeanAndLater() : isAirplaneModeOnTheRest();
    }

    @Override
    public boolean isConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }

        // Unlike the typed checks, any network type counts here, as long as the active network is
        // CONNECTED.
        return networkInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    @Override
    public boolean isConnectedMobileData() {
        return isConnected(
                ConnectivityManager.TYPE_MOBILE,
                ConnectivityManager.TYPE_MOBILE_DUN,
                ConnectivityManager.TYPE_MOBILE_HIPRI,
                ConnectivityManager.TYPE_MOBILE_MMS,
                ConnectivityManager.TYPE_MOBILE_SUPL);
    }

    @Override
    public boolean isConnectedWifi() {
        // Wi-Fi, WiMAX, Bluetooth and Ethernet are grouped together, so an active Ethernet or
        // Bluetooth link also reports true here.
        return isConnected(
                ConnectivityManager.TYPE_WIFI,
                ConnectivityManager.TYPE_WIMAX,
                ConnectivityManager.TYPE_BLUETOOTH,
                ConnectivityManager.TYPE_ETHERNET);
    }

}
