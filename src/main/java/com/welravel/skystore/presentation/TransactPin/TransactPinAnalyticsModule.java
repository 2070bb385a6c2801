/*
 * Returns a new transaction PIN analytics tracker on every call.
 */
package com.welravel.skystore.presentation.TransactPin;

public class TransactPinAnalyticsModule {

    public static TransactPinAnalytics transactPinAnalytics() {
        return new TransactPinAnalytics();
    }
}
