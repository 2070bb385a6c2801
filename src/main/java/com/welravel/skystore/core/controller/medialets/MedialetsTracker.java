package com.welravel.skystore.core.controller.medialets;

import android.app.Activity;

/**
 * Reports the launch and the purchases and rentals to the Medialets tracker.
 */
public interface MedialetsTracker {

    void onAppLaunch(Activity activity);

    void onPurchased(Activity activity, String value, String currencySymbol, String datasheetId);

    void onRented(Activity activity, String value, String currencySymbol, String datasheetId);
}
