/*
 * Request factory for catalogue templates. It adds nothing to the shared GET base except the
 * response class. Responses are parsed by the given Jackson mapper into ServerTemplateObject and
 * sent with the given headers and cache strategy.
 */
package com.welravel.skystore.core.phenix.model.request;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.LegacyGetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.core.phenix.model.vo.ServerTemplateObject;

/**
 * GET of a catalogue template (its filters, sort and links) from the template URL.
 */
public class TemplateRequestFactory extends SkyGetRequestFactory<ServerTemplateObject> implements LegacyGetRequestFactory<ServerTemplateObject, String> {

    public TemplateRequestFactory(ObjectMapper objectMapper, CacheStrategy cacheStrategy, HeaderProvider headerProvider) {
        // The base constructor takes the header provider before the cache strategy, the reverse of
        // this constructor's order.
        super(objectMapper, ServerTemplateObject.class, headerProvider, cacheStrategy);
    }
}
