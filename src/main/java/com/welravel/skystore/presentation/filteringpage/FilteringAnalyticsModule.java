/*
 * Returns a new filtering analytics tracker on every call.
 */
package com.welravel.skystore.presentation.filteringpage;

public class FilteringAnalyticsModule {

    public static FilteringAnalytics filteringAnalytics() {
        return new FilteringAnalytics();
    }
}
