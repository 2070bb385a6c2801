/*
 * Turns an analytics event marker into an Event and hands it to a queueing backend. reportEvent
 * copies the event's own parameters and a session identifier into a segmentation map. It then
 * picks a key suffix and type marker for the event type, adds Android build details and any
 * device-check results, and enqueues the built event. One shared instance holds the backend;
 * shutdown stops that backend and clears the instance, so the next getInstance builds a new one
 * with a new backend.
 */
package com.obmelia.drmagent.internal.analytics.countly;

import android.content.Context;

import com.obmelia.drmagent.internal.analytics.AnalyticsEvents;
import com.obmelia.drmagent.internal.analytics.event.AnalyticsEvent;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;

import java.util.HashMap;
import java.util.Map;

import lua.StringLookup;

/**
 * Event analytics reported to a Countly server.
 *
 * This implementation is a singleton, created lazily with double-checked locking.
 *
 */
public class CountlyAnalytics implements AnalyticsEvents {

    /**
     * Set once at construction; every reportEvent enqueues into it and shutdown stops it.
     */
    private final EventBackend backend;

    private CountlyAnalytics(final EventBackend backend) {
        this.backend = backend;
    }

    private static volatile CountlyAnalytics instance = null;

    /**
     * Obtains the shared instance of CountlyAnalytics, creating it on first call.
     *
     * @param context
     *            the application context
     * @return the CountlyAnalytics instance
     */
    public static synchronized CountlyAnalytics getInstance(final Context context) {

        // A new backend is constructed on every call, but initialize keeps it only when no
        // instance exists yet; otherwise the existing instance, with its first backend, is
        // returned.
        final QueuedEventBackend backend = new QueuedEventBackend(context);
        return initialize(backend);
    }

    /*
     * Initialize instance, but only if not initialized already
     */
    private static CountlyAnalytics initialize(final EventBackend backend) {
        if (instance == null) {
            synchronized (CountlyAnalytics.class) {
                if (instance == null) {
                    instance = new CountlyAnalytics(backend);
                }
            }
        }
        return instance;
    }

    /** Shutdown the analytics framework. */
    public static synchronized void shutdown() {
        if (instance != null) {
            // Stopping interrupts and joins the backend's sender thread before the instance is
            // dropped.
            instance.backend.stop();
            instance = null;
        }
    }

    /*
     * Events reporting
     */
    @Override
    public final void reportEvent(final EventMarker eventMarker) {
        // Any marker that is not an AnalyticsEvent fails here with ClassCastException.
        final AnalyticsEvent event = (AnalyticsEvent) eventMarker;
        Map<String, String> segments = new HashMap<>();
        event.putParameters(segments);
        // Put after the event's parameters, so it replaces a parameter of the same name.
        segments.put(StringLookup.get(1128), AnalyticsSession.SESSION_IDENTIFIER);

        final Event.Builder builder = new Event.Builder();
        String key;
        // Key suffix and type marker are chosen together; the type later drives the backend's
        // duplicate filter and sent-flags. Any other type throws NOT_SUPPORTED before anything is
        // built or queued.
        switch (event.getEventType()) {
            case FIRST_LAUNCH:
                key = "FirstLaunchEvent";
                builder.markFirstLaunch();
                break;
            case FIRST_PROTECTED_PLAYBACK:
                key = "MonthlyPlaybackEvent";
                builder.markFirstProtectedPlayback();
                break;
            case FIRST_UNPROTECTED_PLAYBACK:
                key = "MonthlyPlaybackEventUnprotected";
                builder.markFirstUnprotectedPlayback();
                break;
            case APP_INTEGRITY_ANOMALY_DETECTED:
                key = "TD";
                builder.markAppIntegrityAnomaly();
                break;
            default:
                throw new DRMAgentException("Unsupported analytics event type: " + event.getEventType(),
                        DRMError.NOT_SUPPORTED);
        }

        // For an app key of "com.example.app" and FIRST_LAUNCH this gives
        // "com.example.app-FirstLaunchEvent".
        builder.setKey(backend.getAppKey() + '-' + key)
                .addSegmentation(segments);

        // Added after the event segments, so these keys override event parameters with the same
        // names.
        Map<String, String> deviceInfo = new HashMap<>();
        deviceInfo.put("OS_version_int", String.valueOf(android.os.Build.VERSION.SDK_INT));
        deviceInfo.put("manufacturer", android.os.Build.MANUFACTURER);
        deviceInfo.put("model", android.os.Build.MODEL);
        deviceInfo.put("hardware", android.os.Build.HARDWARE);

        deviceInfo.put("OS_type", "Android");

        // RELEASE can be null, in which case OS_version is left out rather than stored as null.
        String version = android.os.Build.VERSION.RELEASE;
        if (version != null) {
            deviceInfo.put("OS_version", version);
        }

        builder.addSegmentation(deviceInfo);

        // Both reports are optional and added only when present, since the builder methods reject
        // null arguments.
        if (event.getSecureDeviceResult() != null) {
            builder.addDeviceResult(event.getSecureDeviceResult());
        }

        if (event.getRootCheckReport() != null) {
            builder.addSystemPropertiesReport(event.getRootCheckReport());
        }

        final Event constructed = builder.build();
        backend.enqueue(constructed);
    }
}
