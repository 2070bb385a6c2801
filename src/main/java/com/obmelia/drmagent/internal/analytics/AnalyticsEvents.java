package com.obmelia.drmagent.internal.analytics;

/**
 * This class helps group and better describe different types of Analytics events
 *
 */
public interface AnalyticsEvents {

    /**
     * One of these is chosen per event; the playback kinds depend on whether the scheme is
     * CLEARTEXT.
     */
    enum EventType {
        FIRST_LAUNCH,
        FIRST_PROTECTED_PLAYBACK,
        FIRST_UNPROTECTED_PLAYBACK,
        APP_INTEGRITY_ANOMALY_DETECTED
    }

    /**
     * Empty marker interface
     *
     */
    interface EventMarker {

    }

    void reportEvent(EventMarker eventMarker);

}
