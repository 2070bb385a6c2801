/*
 * Sends one state-tracking event per call: section 0 is fixed to pending_actions, section 1 is the
 * endpoint, and the URL key holds the page URL.
 */
package com.welravel.skystore.presentation.PendingActions;

import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;

/**
 * Tracks the pages of the pending-action web flows (payment setup, PIN setup, sign-in).
 */
public class PendingActionsAnalytics {

    /**
     * Taken once when the tracker is created, so each instance keeps the analytics context it got
     * then.
     */
    private final AnalyticsContext analyticsContext = AnalyticsModule.analytics();

    public void analyticsSuccessMppCall(final String mppEndPoint, final String url) {
        analyticsContext.newContext()
                .put(AnalyticDataKey.SECTION_0, "pending_actions")
                .put(AnalyticDataKey.SECTION_1, mppEndPoint)
                .put(AnalyticDataKey.URL, url)
                .trackState();
    }
}
