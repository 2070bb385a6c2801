/*
 * Queues events and delivers them one at a time from a single background thread, started by the
 * first accepted enqueue. enqueue drops an event when stored preferences show it is no longer
 * needed, or when one of the same type is already queued or being sent. Otherwise it queues the
 * event and records playback counters at once. The worker takes events, checks again whether each
 * is still needed, resolves the server URL and sends, marking the type as sent on success.
 * Failures put the event back and pause before retrying. stop clears the running flag, then
 * interrupts and joins the worker.
 */
package com.obmelia.drmagent.internal.analytics.countly;

import android.content.Context;
import android.provider.Settings;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.DRMAgentNativeBridge;
import com.obmelia.drmagent.internal.analytics.AnalyticsEvents;
import com.obmelia.drmagent.internal.analytics.AnalyticsPreferences;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.SecureDeviceResult;

import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

import lua.StringLookup;

/**
 * Implementation of EventBackend using Countly to report events to a remote server.
 */
public final class QueuedEventBackend implements EventBackend {

    /** The time interval for retries in case of delivery error or disconnection */
    int retryDelayMillis = 5 * 60 * 1000;

    private AtomicReference<SecureDeviceResult> deviceResult = new AtomicReference<>();

    /** The application id */
    String appId;

    /** Run-state flag */
    boolean running = true;

    /** Pending events to be sent */
    BlockingQueue<Event> queue = new ArrayBlockingQueue<>(5);

    /** Event being processed **/
    AtomicReference<Event> currentEvent = new AtomicReference<>();

    /** Thread that sends requests */
    private Thread worker;

    /** The application context */
    Context context;

    /**
     * @param context the application context
     */
    public QueuedEventBackend(final Context context) {

        String packageName;
        String androidId;

        AgentUtils.requireNonNullArgument("context", context);
        this.context = context;
        packageName = context.getPackageName();
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // With package "com.example.app" and ANDROID_ID "abc123" this is "com.example.app_abc123",
        // later sent as device_id; a null ANDROID_ID becomes the text "null".
        appId = packageName + '_' +  androidId;
    }

    /** Check if the event should be reported
     *
     * @param event the event being checked
     * @return true if the event should be reported
     */
    final boolean shouldReport(final Event event) {

        // After stop, every event is refused here before the context, which stop may have cleared,
        // is used.
        if (!running) {
            return false;
        }

        // A first launch is reported only until its flag is set, and the two playback kinds only
        // until their own flags are set; integrity anomalies always pass. A null type throws
        // NullPointerException from the switch.
        switch (event.type) {
            case FIRST_LAUNCH:
                return !AnalyticsPreferences.isFirstLaunchSent(context);
            case FIRST_PROTECTED_PLAYBACK:
                return !AnalyticsPreferences.isMonthlyProtectedSent(context);
            case FIRST_UNPROTECTED_PLAYBACK:
                return !AnalyticsPreferences.isMonthlyUnprotectedSent(context);
            case APP_INTEGRITY_ANOMALY_DETECTED:
                return true;
            default:
                throw new DRMAgentException("Unhandled countly event type:" + event.type, DRMError.NOT_SUPPORTED);
        }
    }

    @Override
    public final String getAppKey() {
        // Only the package name, unlike appId which also adds ANDROID_ID; CountlyAnalytics
        // prefixes event keys with this value.
        return context.getPackageName();
    }

    @Override
    public final void stop() {

        // Cleared before the interrupt so the loop condition ends the worker instead of letting it
        // take another event.
        running = false;
        if (this.worker != null) {
            // The interrupt wakes a blocked queue.take or retry sleep with InterruptedException,
            // which breaks the loop; join then waits for the thread to finish. An interrupt of the
            // caller during join is swallowed.
            this.worker.interrupt();
            try {
                this.worker.join();
            }
            catch (InterruptedException e) {
            }
            this.worker = null;
            this.context = null;
        }
    }

    /** Enqueue an event for reporting. */
    @Override
    public final synchronized void enqueue(final Event event) {
        // synchronized makes the checks and the add one step against other enqueue callers, but
        // not against the worker thread.
        AgentUtils.requireNonNullArgument("event", event);

        if (!shouldReport(event)) {
            return;
        }

        // Keeps one event per type: a second FIRST_LAUNCH while the first is queued or in flight
        // is dropped, while an event of another type still passes.
        boolean filter = false;
        AnalyticsEvents.EventType type = event.type;
        for (Event queuedEvent : queue) {
            if (queuedEvent.type == type) {
                filter = true;
                break;
            }
        }

        if (!filter) {
            if (currentEvent.get() != null && currentEvent.get().type == type) {
                filter = true;
            }
        }

        if (!filter) {
            Objects.toString(event);
            // add throws IllegalStateException if the five-slot queue is full.
            queue.add(event);

            // Save the event occurrence right now, as the sending might be deferred.
            if (event.type == AnalyticsEvents.EventType.FIRST_PROTECTED_PLAYBACK) {
                // Counters are saved at enqueue time, true for protected and false for
                // unprotected, so they are recorded even when delivery is delayed or never
                // succeeds.
                AnalyticsPreferences.saveApiCounters(context, true);
            }
            else if (event.type == AnalyticsEvents.EventType.FIRST_UNPROTECTED_PLAYBACK) {
                AnalyticsPreferences.saveApiCounters(context, false);
            }

            // start the sender thread on first use; it runs until stopped
            if (worker == null) {
                // The thread runs until running is false or an interrupt ends it; the worker field
                // is not reset when it ends, so enqueue never starts a second one.
                worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (running) {
                            try {
                                Event event = queue.take();
                                try {
                                    Objects.toString(event);
                                    // Set before any check, so enqueue sees this type as in
                                    // flight; the finally block clears it on every path.
                                    currentEvent.set(event);

                                    if (event == null) {
                                        continue;
                                    }

                                    // Checked again because a flag may have been set, or stop
                                    // called, between queuing and taking.
                                    if (!shouldReport(event)) {
                                        continue;
                                    }

                                    // The URL comes from the native bridge, with a built-in
                                    // default when it returns null.
                                    String serverUrl = DRMAgentNativeBridge.nativeExtractAnalyticsUrl();
                                    if (serverUrl == null) {
                                        serverUrl = StringLookup.get(1487);
                                    }

                                    // The CountlyException is caught by the generic handler below,
                                    // so the event is requeued and the worker waits a full retry
                                    // delay.
                                    if (!EventEncoder.isValidUrl(serverUrl)) {
                                        throw new CountlyException("serverURL is not valid");
                                    }

                                    boolean anonymize = DRMAgentNativeBridge.nativeExtractAnonymizeIPAddressForAnalytics();

                                    final boolean sent = RequestSender.send(appId, serverUrl, event, anonymize);
                                    // On success the matching flag is set, so shouldReport refuses
                                    // later events of that type; an anomaly instead calls the
                                    // native bridge. When send returns false, no flag is set and
                                    // the event is not requeued.
                                    if (sent) {
                                        switch (event.type) {
                                            case FIRST_LAUNCH:
                                                AnalyticsPreferences.markFirstLaunchSent(context);
                                                break;
                                            case FIRST_PROTECTED_PLAYBACK:
                                                AnalyticsPreferences.markMonthlyProtectedSent(context);
                                                break;
                                            case FIRST_UNPROTECTED_PLAYBACK:
                                                AnalyticsPreferences.markMonthlyUnprotectedSent(context);
                                                break;
                                            case APP_INTEGRITY_ANOMALY_DETECTED:
                                                DRMAgentNativeBridge.nativeSetAR();
                                                break;
                                            default:
                                                throw new DRMAgentException(StringLookup.get(1103) + event.type, DRMError.NOT_SUPPORTED);
                                        }
                                    }
                                }
                                catch (SocketTimeoutException ste) {
                                    // will retry, in hope that a connection will become available at next loop;
                                    // don't log expected exception
                                    queue.add(event);
                                    // SocketTimeoutException is a subclass of
                                    // InterruptedIOException, so it must be caught first;
                                    // otherwise a timeout would take the next branch and stop the
                                    // worker. The 300000 ms sleep is five minutes.
                                    Thread.sleep(retryDelayMillis);
                                }
                                catch (InterruptedIOException e) {
                                    // The interrupt flag is restored and the exception converted,
                                    // so the outer catch ends the loop.
                                    Thread.currentThread().interrupt();
                                    throw new InterruptedException("Interrupted IO exception");
                                }
                                catch (Exception ex) {
                                    ex.getMessage();
                                    // will retry, in hope that a connection will become available at next loop
                                    queue.add(event);
                                    // Any other failure, including an invalid URL or a native
                                    // error, requeues the event and sleeps five minutes; an
                                    // interrupt during the sleep escapes to the outer catch and
                                    // ends the loop.
                                    Thread.sleep(retryDelayMillis);
                                }
                                finally {
                                    currentEvent.set(null);
                                }
                            }
                            catch (InterruptedException ie) {
                                break;
                            }
                        }
                    }
                });
                worker.start();
            }
        }
    }
}
