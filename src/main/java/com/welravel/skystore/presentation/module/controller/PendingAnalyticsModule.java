/*
 * Builds a new PendingActionsAnalytics on every call, so no two callers ever share one instance.
 */
package com.welravel.skystore.presentation.module.controller;

import com.welravel.skystore.presentation.PendingActions.PendingActionsAnalytics;

public class PendingAnalyticsModule {

    public static PendingActionsAnalytics pendingActionsAnalytics() {
        return new PendingActionsAnalytics();
    }
}
