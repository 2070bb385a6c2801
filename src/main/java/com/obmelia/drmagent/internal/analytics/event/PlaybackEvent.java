/*
 * Builds a playback analytics event that carries per-API call counts and whether the DRM scheme is
 * anything other than cleartext. The Builder creates the event, lets EventBuilder validate the
 * common fields, and then attaches an empty usage list. addApiCall appends (call, count) pairs,
 * and setDrmScheme records the protection flag. putParameters emits the base parameters plus one
 * entry per call count, keyed by a looked-up prefix followed by the call type.
 */
package com.obmelia.drmagent.internal.analytics.event;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.PlayerType;
import com.obmelia.drmagent.internal.analytics.ApiCall;
import com.obmelia.drmagent.internal.analytics.ApiCallCount;
import com.obmelia.drmagent.internal.analytics.AnalyticsEvents;
import com.lannebex.drmagent.DRMScheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lua.StringLookup;

/**
 * Describes a playback event.
 */
public class PlaybackEvent extends AnalyticsEvent<PlaybackEvent> {

    /**
     * The same ApiCall may be added more than once.
     */
    private List<ApiCallCount> _APIUsage;
    private boolean _isProtected;
	
    @Override
    public final void putParameters(Map<String, String> map) {
        super.putParameters(map);

        // Counts are gathered in a temporary map first. For repeated types the later count wins:
        // addApiCall(X, 2) and then addApiCall(X, 5) yield a single entry "5".
        List<ApiCallCount> apiUsage = _APIUsage;
        Map<String, String> outputMap = new HashMap<String, String>();
        for (ApiCallCount apiCallCount : apiUsage)
            outputMap.put(new StringBuilder(StringLookup.get(165)).append(apiCallCount.type).toString(), apiCallCount.count.toString());
        map.putAll(outputMap);
    }
    
    public final static class Builder extends EventBuilder<Builder> {
        /**
         * Constructs a new {@link PlaybackEvent}.
         *
         * @param daandVersion  the DAAND version.
         * @param playerType    the player type.
         * @param eventType     the event type.
         */
        public Builder(String daandVersion, PlayerType playerType, AnalyticsEvents.EventType eventType) {
            super(new PlaybackEvent(), daandVersion, playerType, eventType);
            // Setup collections in event
            ((PlaybackEvent)this.getEvent())._APIUsage = new ArrayList<ApiCallCount>();
        }

        /**
         * The count is stored as given, including zero or negative values.
         */
        public final Builder addApiCall(ApiCall apiCall, int count) {
            AgentUtils.requireNonNullArgument(StringLookup.get(2247), apiCall);

            ((PlaybackEvent)this.getEvent())._APIUsage.add(new ApiCallCount(apiCall, count));
            return this;
        }

        public final Builder setDrmScheme(DRMScheme drmScheme) {
            AgentUtils.requireNonNullArgument("drmScheme", drmScheme);

            ((PlaybackEvent)this.getEvent())._isProtected = drmScheme != DRMScheme.CLEARTEXT;
            return this;
        }
    }
}
