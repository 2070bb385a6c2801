/*
 * Persists analytics state in Android shared preferences. It stores per-API call counters,
 * snapshots of those counters taken when a monthly playback event goes out, a one-time
 * first-launch flag, and month stamps that mark monthly events as sent. Every value is written
 * with commit and read back on demand, so nothing is cached in memory. Monthly flags compare a
 * stored "month_year" key against the current one, so they lapse on their own once the month
 * changes.
 */
package com.obmelia.drmagent.internal.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

import lua.StringLookup;

/**
 * This class represents a wrapper for shared preferences instances
 * devised specifically for the use in the analytics scenario:
 * - api counter records
 * - single event sent (e.g. first launch)
 * - monthly event sent (e.g. first protected playback)
 *
 */
public class AnalyticsPreferences {

    private static final String placeholderKey = null;

    static {
        // Must run before the StringLookup.get call in getApiCounter.
        StringLookup.init(AnalyticsPreferences.class, 1005);
    }

    /**
     * Tries to get the stored value for an api counter
     *
     * @return api counter value
     */
    public synchronized static int getApiCounter(Context context, ApiCall call) {

        // The preferences file name here comes from the lookup table, while the other methods name
        // their file with a literal string.
        SharedPreferences store = context.getSharedPreferences(
                StringLookup.get(253),
                Context.MODE_PRIVATE);

        return store.getInt(apiCounterKey(call), 0);
    }

    /**
     * Reads the snapshot written by saveApiCounters, keyed by the counter key plus "_prot" or
     * "_unprot"; for DOMAIN with protected playback the key is "api_counter_domain_prot", and a
     * missing key gives 0.
     */
    public synchronized static int getApiCounterByType(Context context, ApiCall call,
            boolean protectedPlayback) {

        SharedPreferences store = context.getSharedPreferences(
                "analytics_private_preferences",
                Context.MODE_PRIVATE);

        return store.getInt(
                apiCounterKey(call) +
                        (protectedPlayback ? "_prot" : "_unprot"),
                0);
    }


    /**
     * Calendar.MONTH is zero-based, so 1 is added; the addition happens before the string join
     * because evaluation runs left to right, so the third month yields a key starting "3_", not
     * "21_".
     */
    private static String currentMonthKey() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1 +
                "_" +
                Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * The key is derived from the enum constant's name, e.g. GET_SECURE_STORE gives
     * "api_counter_get_secure_store", so renaming a constant orphans its stored count.
     */
    private static String apiCounterKey(ApiCall call) {
        return "api_counter_" + call.name().toLowerCase();
    }

    /**
     * Presents the usage of every API during the current session in the log
     */
    public static void resetApiCounters(Context context) {
        int counterNameLength = 0;
        for (ApiCall call : ApiCall.values()) {
            if (counterNameLength < call.name().length() + 1) {
                counterNameLength = call.name().length() + 1;
            }
        }

        for (ApiCall call : ApiCall.values()) {
            @SuppressWarnings("unused")
            int counter = getApiCounter(context, call);
        }
    }

    /**
     * Increments the value of a particular api call by one
     *
     * @param apiCall ApiCall to increment
     */
    public synchronized static void incrementApiCounter(Context context, ApiCall apiCall) {
        // Read-modify-write of one counter; class-level synchronization keeps two increments from
        // this class from reading the same old value, and commit writes synchronously before
        // returning.
        SharedPreferences store = context.getSharedPreferences(
                "analytics_private_preferences",
                Context.MODE_PRIVATE);

        store.edit().
                putInt(
                        apiCounterKey(apiCall),
                        getApiCounter(context, apiCall) + 1).
                commit();
    }

    /**
     * This method persists all api call values in specific place for the moment
     * when the monthly protected or unprotected event has been sent
     */
    public synchronized static void saveApiCounters(Context context, boolean protectedPlayback) {

        // Copies each live counter into its "_prot" or "_unprot" key; reportPlayback later
        // subtracts these snapshots from the live counters to count only the calls made since the
        // last save.
        for (ApiCall call : ApiCall.values()) {
            SharedPreferences store = context.getSharedPreferences(
                    "analytics_private_preferences",
                    Context.MODE_PRIVATE);

            store.edit().
                    putInt(
                            apiCounterKey(call) +
                                    (protectedPlayback ? "_prot" : "_unprot"),
                            getApiCounter(context, call)).
                    commit();
        }
    }

    /**
     * Returns false until markFirstLaunchSent has been called, because the default is false when
     * the key is absent.
     */
    public static boolean isFirstLaunchSent(Context context) {

        SharedPreferences store = context.getSharedPreferences(
                "analytics_private_preferences",
                Context.MODE_PRIVATE);

        return store.getBoolean(
                "first_launch_event_sent",
                false);
    }

    /**
     * Sets the flag permanently; nothing in this class clears it.
     */
    public synchronized static void markFirstLaunchSent(Context context) {
        SharedPreferences store = context.getSharedPreferences(
                "analytics_private_preferences",
                Context.MODE_PRIVATE);

        store.edit().
                putBoolean(
                        "first_launch_event_sent",
                        true).
                commit();
    }

    /**
     * True only when the stored stamp equals the current month key; a stamp from an earlier month
     * no longer matches, so the check resets each month without any clearing step.
     */
    public static boolean isMonthlyProtectedSent(Context context) {

        SharedPreferences store = context.getSharedPreferences(
                "analytics_private_preferences",
                Context.MODE_PRIVATE);

        String check = store.getString(
                "monthly_protected_playback_event_sent",
                "");

        return currentMonthKey().equals(check);
    }

    /**
     * Stamps the current month, so isMonthlyProtectedSent returns true until the month changes.
     */
    public synchronized static void markMonthlyProtectedSent(Context context) {
        SharedPreferences store = context.getSharedPreferences(
                "analytics_private_preferences",
                Context.MODE_PRIVATE);

        store.edit().
                putString(
                        "monthly_protected_playback_event_sent",
                        currentMonthKey()).
                commit();
    }

    /**
     * Same monthly comparison as the protected check, using its own preference key.
     */
    public static boolean isMonthlyUnprotectedSent(Context context) {

        SharedPreferences store = context.getSharedPreferences(
                "analytics_private_preferences",
                Context.MODE_PRIVATE);

        String check = store.getString(
                "monthly_unprotected_playback_event_sent",
                "");

        return currentMonthKey().equals(check);
    }

    /**
     * Stamps the current month for unprotected playback independently of the protected stamp.
     */
    public synchronized static void markMonthlyUnprotectedSent(Context context) {
        SharedPreferences store = context.getSharedPreferences(
                "analytics_private_preferences",
                Context.MODE_PRIVATE);

        store.edit().
                putString(
                        "monthly_unprotected_playback_event_sent",
                        currentMonthKey()).
                commit();
    }
}
