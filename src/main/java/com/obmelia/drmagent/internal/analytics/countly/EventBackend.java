package com.obmelia.drmagent.internal.analytics.countly;

/**
 * Receives events built by CountlyAnalytics, whose names are prefixed with getAppKey().
 */
public interface EventBackend {

    /** Get the application key */
    String getAppKey();

    /** Stop the backend */
    void stop();

    /** Queue an event to be reported to a server */
    void enqueue(final Event event);
}
