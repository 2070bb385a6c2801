package com.obmelia.drmagent.internal.analytics;

import android.content.Context;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.DRMAgentNativeBridge;
import com.obmelia.drmagent.internal.Version;
import com.obmelia.drmagent.internal.analytics.countly.CountlyAnalytics;
import com.obmelia.drmagent.internal.analytics.event.NonPlaybackEvent;
import com.obmelia.drmagent.internal.analytics.event.PlaybackEvent;
import com.obmelia.drmagent.internal.logging.DRMAgentLogger;
import com.lannebex.drmagent.DRMScheme;
import com.lannebex.drmagent.SecureDeviceResult;
import com.lannebex.drmagent.utils.Base64;

import java.util.List;
import java.util.Map;

/**
 * This class expose various methods to report low level analytics information at DRMAgent level
 *
 */
public final class AnalyticsReporter {


    /**
     * This method needs to be called from various DRMAgent entry points
     * to let the metrics know what calls have been made by the user
     *
     * @param context application context
     * @param apiCall api call type
     */
    public static void recordApiCall(final Context context, final ApiCall apiCall) {

        // The counter is persisted first. With verbose logging on, resetApiCounters then reads
        // every counter back without clearing any.
        AnalyticsPreferences.incrementApiCounter(context, apiCall);

        if (DRMAgentLogger.isLoggableV()) {
            AnalyticsPreferences.resetApiCounters(context);
        }
    }

    /**
     * Skips sending if this month's marker for the same kind (CLEARTEXT or protected) is already
     * set. This method only checks the marker and never sets it, so it sends on every call until
     * markMonthlyProtectedSent or markMonthlyUnprotectedSent has run this month.
     */
    public static void reportPlayback(Context context,
                                      SecureDeviceResult secureDeviceResult,
                                      DRMScheme drmScheme,
                                      Map<String, String> customParameters) {

        // check if we have already sent a playback event for the monthly protected/unprotected playback
        if (drmScheme == DRMScheme.CLEARTEXT) {
            if (AnalyticsPreferences.isMonthlyUnprotectedSent(context)) {
                return;
            }
        } else {
            if (AnalyticsPreferences.isMonthlyProtectedSent(context)) {
                return;
            }
        }

        AnalyticsEvents.EventType eventType = drmScheme == DRMScheme.CLEARTEXT ?
                AnalyticsEvents.EventType.FIRST_UNPROTECTED_PLAYBACK :
                AnalyticsEvents.EventType.FIRST_PROTECTED_PLAYBACK;

        // initialize the event builder
        PlaybackEvent.Builder builder = new PlaybackEvent.Builder(
                Version.AGENT_VERSION, AgentUtils.getAgentSettings(), eventType);

        // set relevant root detection information
        builder.setSecureDeviceResult(secureDeviceResult)
                .setRootCheckReport(
                        Base64.encodeBytes(
                                DRMAgentNativeBridge.nativeGenerateReport()));

        builder.setDrmScheme(drmScheme);

        // set the API metrics to help showcase the current value of the api call counters
        for (ApiCall apiCall : ApiCall.values()) {
            // Reports usage since the snapshot saveApiCounters took for the same kind. For
            // example, 9 total calls minus 4 saved gives 5; with no snapshot the saved value reads
            // 0, so the full total is sent.
            int apiCallValue =
                    AnalyticsPreferences.getApiCounter(context, apiCall) -
                            AnalyticsPreferences.getApiCounterByType(
                                    context,
                                    apiCall,
                                    drmScheme != DRMScheme.CLEARTEXT);

            builder.addApiCall(
                    apiCall,
                    apiCallValue);
        }

        // set additional custom parameters if any
        for (String key : customParameters.keySet()) {
            builder.addParameter(key, customParameters.get(key));
        }

        // Reaching here needs a non-null customParameters; an empty map just adds no parameters.
        PlaybackEvent playbackEvent = builder.build();

        CountlyAnalytics.getInstance(context).reportEvent(playbackEvent);
    }

    /**
     * There is no once-only or monthly check, so every call that passes the native flag sends an
     * event. drmTechnologies must be non-null.
     */
    public static void reportAnomaly(Context context,
                                     SecureDeviceResult secureDeviceResult,
                                     List<DRMScheme> drmTechnologies) {

        // Returning here also skips generating the native report.
        if (!DRMAgentNativeBridge.nativeGetAD()) {
            return;
        }

        // initialize event builder
        NonPlaybackEvent.Builder builder = new NonPlaybackEvent.Builder(
                Version.AGENT_VERSION, AgentUtils.getAgentSettings(), AnalyticsEvents.EventType.APP_INTEGRITY_ANOMALY_DETECTED);

        // attach the secure device result and the root check report
        builder.setSecureDeviceResult(secureDeviceResult)
                .setRootCheckReport(
                        Base64.encodeBytes(
                                DRMAgentNativeBridge.nativeGenerateReport()));

        // add the DRM technologies
        for (DRMScheme drmTech : drmTechnologies) {
            builder.addDrmTechnology(drmTech);
        }

        NonPlaybackEvent event = builder.build();

        CountlyAnalytics.getInstance(context).reportEvent(event);
    }

    /**
     * Sends only while the first-launch flag is unset. This method never sets the flag, so it
     * keeps sending until markFirstLaunchSent runs. Both the list and the map must be non-null.
     */
    public static void reportFirstLaunch(Context context,
                                         SecureDeviceResult secureDeviceResult,
                                         List<DRMScheme> drmTechnologies,
                                         Map<String, String> customParameters) {

        // check if we already reported the first launch metrics
        if (AnalyticsPreferences.isFirstLaunchSent(context)) {
            return;
        }

        // initialize event builder
        NonPlaybackEvent.Builder builder = new NonPlaybackEvent.Builder(
                Version.AGENT_VERSION, AgentUtils.getAgentSettings(), AnalyticsEvents.EventType.FIRST_LAUNCH);

        // attach the secure device result and the root check report
        builder.setSecureDeviceResult(secureDeviceResult)
                .setRootCheckReport(
                        Base64.encodeBytes(
                                DRMAgentNativeBridge.nativeGenerateReport()));

        // add the DRM technologies
        for (DRMScheme drmTech : drmTechnologies) {
            builder.addDrmTechnology(drmTech);
        }

        // set additional custom parameters if any
        for (String key : customParameters.keySet()) {
            builder.addParameter(key, customParameters.get(key));
        }

        NonPlaybackEvent event = builder.build();

        CountlyAnalytics.getInstance(context).reportEvent(event);
    }
}
