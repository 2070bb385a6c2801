/*
 * Builds a non-playback analytics event and flattens it into string parameters. The Builder
 * creates the event, lets EventBuilder validate and store the version, player type and event type,
 * then gives the event an empty DRM list that addDrmTechnology appends to. putParameters writes
 * the base parameters and then one extra entry holding the schemes joined by commas. build and
 * getEvent hand back the same instance the builder mutates, so builder calls made after build
 * still change that event.
 */
package com.obmelia.drmagent.internal.analytics.event;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.PlayerType;
import com.obmelia.drmagent.internal.analytics.AnalyticsEvents;
import com.lannebex.drmagent.DRMScheme;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lua.StringLookup;

/**
 * Describes a non-playback event.
 */
public class NonPlaybackEvent extends AnalyticsEvent<NonPlaybackEvent> {

    private static final String ENABLED_DRM_TECHNOLOGIES_LABEL = null;
	
    /**
     * Kept in insertion order. Only the Builder creates this list, so putParameters expects the
     * event to come from the Builder.
     */
    public List<DRMScheme> _DRMTechnologies;

    static {
        // Initialize string lookup for this class
        StringLookup.init(NonPlaybackEvent.class, 508);
    }

    @Override
    public final void putParameters(Map<String, String> map) {
        // Base entries are written first, so a later put under the same key replaces them.
        super.putParameters(map);

        // Prepare a comma-separated string for the enabled DRM technologies
        List<DRMScheme> drmTechnologies = _DRMTechnologies;
        String drmTechnologiesString;
        StringBuffer buffer = new StringBuffer();
        Iterator<DRMScheme> iterator = drmTechnologies.iterator();
        // A comma is added only when another element follows. For example, [A, B] gives "A,B", a
        // single scheme gives no comma, and an empty list gives "".
        while (iterator.hasNext()) {
            DRMScheme drmTechnology = iterator.next();
            buffer.append(drmTechnology.toString());
            if (iterator.hasNext()) {
                buffer.append(',');
            }
        }
        drmTechnologiesString = buffer.toString();

        map.put(StringLookup.get(1410), drmTechnologiesString);
    }

    public final static class Builder extends EventBuilder<Builder> {

        /**
         * Constructs a new {@link NonPlaybackEvent}.
         *
         * @param daandVersion  the DAAND version.
         * @param playerType    the player type.
         * @param eventType     the event type
         */
        public Builder(String daandVersion, PlayerType playerType, AnalyticsEvents.EventType eventType) {
            // The list is attached after super, once getEvent can return the newly created event.
            super(new NonPlaybackEvent(), daandVersion, playerType, eventType);
            // Setup collections in event
            ((NonPlaybackEvent)this.getEvent())._DRMTechnologies = new ArrayList<DRMScheme>();
        }

        /**
         * Duplicates are allowed and appear once per call in the joined string.
         */
        public final Builder addDrmTechnology(DRMScheme drmTechnology) {
            AgentUtils.requireNonNullArgument(StringLookup.get(332), drmTechnology);

            ((NonPlaybackEvent)this.getEvent())._DRMTechnologies.add(drmTechnology);
            return this;
        }
    }

}
