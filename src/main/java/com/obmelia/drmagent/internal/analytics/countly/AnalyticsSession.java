package com.obmelia.drmagent.internal.analytics.countly;

import java.util.UUID;

/**
 * The analytics session: one identifier per process, sent with every event.
 */
public final class AnalyticsSession {

    public static final String SESSION_IDENTIFIER = UUID.randomUUID().toString();

    private AnalyticsSession() {
    }
}
