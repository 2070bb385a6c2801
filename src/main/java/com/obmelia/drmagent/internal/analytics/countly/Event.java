package com.obmelia.drmagent.internal.analytics.countly;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.analytics.AnalyticsEvents.EventType;
import com.lannebex.drmagent.SecureDeviceResult;

import java.util.HashMap;
import java.util.Map;

import lua.StringLookup;

import org.json.JSONException;
import org.json.JSONObject;

/** Analytics event. */
public final class Event {
    /** one of the event types supported by countly server */
    public EventType type;
    /** the event key (or name, in countly naming) */
    public String key;
    /** map of segments */
    public Map<String, String> segmentation;
    /** numeric value to be stored with the event */
    public double sum;
    /** the UTC timestamp of event generation */
    public int timestamp;
    /** the hour when the event was generated */
    public int hour;
    /** the day of the week when the event was generated */
    public int dayOfWeek;

    /** Builder. */
    public static final class Builder {

        /**
         * build() returns this same object, so calls on the builder after build() change the
         * returned Event.
         */
        private Event event = new Event();

        /**
         * Mark the event as first application launch.
         *
         * @return the builder
         */
        public final Builder markFirstLaunch() {
            this.event.type = EventType.FIRST_LAUNCH;
            return this;
        }

        /**
         * Mark the event as first playback of a protected content in the current month.
         *
         * @return the builder
         */
        public final Builder markFirstProtectedPlayback() {
            this.event.type = EventType.FIRST_PROTECTED_PLAYBACK;
            return this;
        }

        /**
         * Mark the event as first playback of an unprotected content in the current month.
         *
         * @return the builder
         */
        public final Builder markFirstUnprotectedPlayback() {
            this.event.type = EventType.FIRST_UNPROTECTED_PLAYBACK;
            return this;
        }

        /**
         * Mark the event as detection of app integrity anomaly.
         *
         * @return the builder
         */
        public final Builder markAppIntegrityAnomaly() {
            this.event.type = EventType.APP_INTEGRITY_ANOMALY_DETECTED;
            return this;
        }

        /**
         * Set the key of the event.
         *
         * @param key
         *            the event's key, used as the event name reported to the backend
         * @return the builder
         */
        public final Builder setKey(String key) {
            this.event.key = key;
            return this;
        }

        /**
         * Sets event segmentation
         *
         * @param segments
         *          the segmentation to be added to the event to be reported
         * @return the builder
         */
        public final Builder addSegmentation(final Map<String, String> segments) {
            // Segmentation is created lazily; repeated calls merge, and later keys overwrite
            // earlier ones.
            if (this.event.segmentation == null) {
                this.event.segmentation = new HashMap<>();
            }
            this.event.segmentation.putAll(segments);
            return this;
        }

        /**
         * Add result of SecureDevice to the event
         *
         * @param result
         *            the result produced by SecureDevice
         * @return the builder
         */
        public final Builder addDeviceResult(final SecureDeviceResult result) {
            AgentUtils.requireNonNullArgument(StringLookup.get(826), result);

            if (this.event.segmentation == null) {
                this.event.segmentation = new HashMap<>();
            }

            Map<String, String> prop = new HashMap<>();
            if (result == null) {
                prop.put("FlagSecureDeviceResult", "FAILED");
            }
            else {
                prop.put("FlagSecureDeviceResult", "SUCCESS");
                // Each check outcome is stored in its string form, since segmentation values are
                // strings.
                prop.put("FlagPropertyCheckFailed", String.valueOf(result.mPropertyCheckFailed));
                prop.put("FlagFileSystemCheckFailed", String.valueOf(result.mFileSystemCheckFailed));
                prop.put("FlagExecutableCheckFailed", String.valueOf(result.mExecutableCheckFailed));
                prop.put("FlagDirectoryPermissionCheckFailed", String.valueOf(result.mDirectoryPermissionCheckFailed));
                prop.put("FlagPackagesAndApksCheck1Failed", String.valueOf(result.mPackagesAndApksCheck1Failed));
                prop.put("FlagRuntimeCheck1Failed", String.valueOf(result.mRuntimeCheck1Failed));
                prop.put("FlagRuntimeCheck2Failed", String.valueOf(result.mRuntimeCheck2Failed));
                prop.put("FlagMemoryCheckFailed", String.valueOf(result.mExecutableCheckFailed));
                prop.put("FlagSafetyNetCheckStatus", String.valueOf(result.mSafetyNetCheckStatus));
            }

            this.event.segmentation.putAll(prop);
            return this;
        }

        /**
         * Add device root check report to the event
         *
         * @param report
         *            the report produced by the root checker
         * @return the builder
         */
        public final Builder addSystemPropertiesReport(final String report) {
            AgentUtils.requireNonNullArgument("report", report);

            if (this.event.segmentation == null) {
                this.event.segmentation = new HashMap<>();
            }

            Map<String, String> prop = new HashMap<>();
            // An empty report adds no entry.
            if (report != null && report.length() > 0) {
                prop.put("FlagSystemPropertiesReport", report);
            }

            this.event.segmentation.putAll(prop);
            return this;
        }

        /**
         * Produce an instance of Event
         *
         * @return Event
         */
        public final Event build() {
            return this.event;
        }
    }

    /** Returns a JSON representation of the event */
    final JSONObject toJson() {

        JSONObject json = new JSONObject();

        try {
            // count is always 1, since one Event is one occurrence.
            json.put(StringLookup.get(1099), key);
            json.put("count", 1);
            json.put("timestamp", timestamp);
            json.put("hour", hour);
            json.put("dow", dayOfWeek);

            // The segmentation key is omitted entirely when no segments were added.
            if (segmentation != null) {
                json.put("segmentation", new JSONObject(segmentation));
            }

            // The builder never sets sum, timestamp, hour or dayOfWeek, so they stay 0 unless
            // assigned directly.
            json.put("sum", sum);
        }
        catch (JSONException ex) {
            throw new CountlyException(ex.getMessage());
        }

        return json;
    }

    /**
     * Compares every field. Double.compare makes NaN equal to NaN and 0.0 differ from -0.0.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Event)) return false;

        Event event = (Event) o;

        if (Double.compare(event.sum, sum) != 0) return false;
        if (timestamp != event.timestamp) return false;
        if (hour != event.hour) return false;
        if (dayOfWeek != event.dayOfWeek) return false;
        if (type != event.type) return false;
        if (key != null ? !key.equals(event.key) : event.key != null) return false;
        return segmentation != null ? segmentation.equals(event.segmentation) : event.segmentation == null;

    }

    /**
     * Uses the same fields as equals, with sum folded from its 64-bit pattern into 32 bits.
     */
    @Override
    public final int hashCode() {
        int result;
        long temp;
        result = type != null ? type.hashCode() : 0;
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (segmentation != null ? segmentation.hashCode() : 0);
        temp = Double.doubleToLongBits(sum);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + timestamp;
        result = 31 * result + hour;
        result = 31 * result + dayOfWeek;
        return result;
    }
}
