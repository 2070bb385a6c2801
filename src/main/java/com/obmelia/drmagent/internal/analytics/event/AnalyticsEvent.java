package com.obmelia.drmagent.internal.analytics.event;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.PlayerType;
import com.obmelia.drmagent.internal.analytics.AnalyticsEvents;
import com.obmelia.drmagent.internal.utils.Assertions;
import com.lannebex.drmagent.SecureDeviceResult;

import java.util.HashMap;
import java.util.Map;

import lua.StringLookup;

/**
 * Internal representation of an analytics event.
 */
public abstract class AnalyticsEvent<A extends AnalyticsEvent<A>> implements AnalyticsEvents.EventMarker {

    private static final String DAAND_VERSION_LABEL = null;
    private static final String PLAYER_TYPE_LABEL = null;
		
    private String _DAANDVersion;
    private PlayerType _playerType;
    private AnalyticsEvents.EventType _analyticsEventType;
    private SecureDeviceResult _secureDeviceResult;
    private String _rootCheckReport;
    private String _eventNameSuffix;
    private Map<String, String> _additionalParameters;

    static {
        // Initialize string lookup for this class
        StringLookup.init(AnalyticsEvent.class, 706);
    }

    public final AnalyticsEvents.EventType getEventType() {
        return this._analyticsEventType;
    }

    public final SecureDeviceResult getSecureDeviceResult() {
        return this._secureDeviceResult;
    }

    public final String getRootCheckReport() {
        return this._rootCheckReport;
    }

    /**
     * Puts the parameters for this event into the given map.
     *
     * @param map the map to put the parameters into.
     */
    public void putParameters(Map<String, String> map) {
        // These two are written first so that additional parameters with the same keys replace
        // them. Subclasses add their own entries after calling this, so theirs replace both.
        map.put("DAAND_version", this._DAANDVersion);
        map.put("Player_type", String.valueOf(this._playerType));

        // Never null for an event made through a builder, because the builder constructor always
        // creates this map.
        map.putAll(this._additionalParameters);
    }

    /**
     * Base class for all event builders
     */
    @SuppressWarnings("unchecked")
    public static class EventBuilder<T extends EventBuilder<T>> {
        /** The event which is being built */
        private AnalyticsEvent<? extends AnalyticsEvent> event;

        /**
         * Constructs a new builder for the given base event.
         *
         * @param baseEvent             the base event to build for
         * @param daandVersion          the DAAND version.
         * @param playerType            the player type.
         * @param analyticsEventType    the event analytics event type.
         */
        protected EventBuilder(AnalyticsEvent<? extends AnalyticsEvent> baseEvent, String daandVersion, PlayerType playerType, AnalyticsEvents.EventType analyticsEventType) {

            // All four are required here, so the state checks in build hold for any event started
            // through this constructor.
            AgentUtils.requireNonNullArgument("baseEvent", baseEvent);
            AgentUtils.requireNonNullArgument("daandVersion", daandVersion);
            AgentUtils.requireNonNullArgument("playerType", playerType);
            AgentUtils.requireNonNullArgument("analyticsEventType", analyticsEventType);

            // Initialize event based on those fields
            this.event = baseEvent;
            baseEvent._DAANDVersion = daandVersion;
            baseEvent._playerType = playerType;
            baseEvent._analyticsEventType = analyticsEventType;

            // Always initialize the additional parameters
            baseEvent._additionalParameters = new HashMap<String, String>();
        }

        public final T setSecureDeviceResult(SecureDeviceResult secureDeviceResult) {
            AgentUtils.requireNonNullArgument(StringLookup.get(464), secureDeviceResult);

            event._secureDeviceResult = secureDeviceResult;
            return ((T)this);
        }

        public final T setRootCheckReport(String rootCheckReport) {
            AgentUtils.requireNonNullArgument("rootCheckReport", rootCheckReport);

            event._rootCheckReport = rootCheckReport;
            return ((T)this);
        }

        public final T addParameter(String key, String value) {
            AgentUtils.requireNonNullArgument("key", key);
            AgentUtils.requireNonNullArgument("value", value);

            // A repeated key replaces the earlier value.
            event._additionalParameters.put(key, value);
            return ((T)this);
        }

        /**
         * The cast is unchecked and its type is chosen by the caller. Asking for the wrong type
         * fails with ClassCastException where the result is assigned.
         */
        public <T> T getEvent() {
            return (T)event;
        }

        /**
         * Returns the instance the builder keeps, not a copy, so builder calls made after build
         * still change the returned event.
         */
        public <T> T build() {
            // Verify some internal objects are set
            Assertions.checkState(event._DAANDVersion != null, StringLookup.get(1549));
            Assertions.checkState(event._playerType != null, "Player type is missing");
            Assertions.checkState(event._analyticsEventType != null, "Event type is missing");

            return (T)event;
        }
    }

}
