package com.welravel.skystore.core.phenix.model.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.SkyGetRequest;
import com.welravel.skystore.comms.request.factories.LegacyGetRequestFactory;
import com.welravel.skystore.core.phenix.model.vo.ServerTemplateObject;

/**
 * GET of a catalogue template (its filters, sort and links) from the template URL.
 */
public class TemplateRequestFactory implements LegacyGetRequestFactory<ServerTemplateObject, String> {

    private final ObjectMapper objectMapper;
    private final CacheStrategy cacheStrategy;
    private final HeaderProvider headerProvider;

    public TemplateRequestFactory(ObjectMapper objectMapper, CacheStrategy cacheStrategy, HeaderProvider headerProvider) {
        this.objectMapper = objectMapper;
        this.cacheStrategy = cacheStrategy;
        this.headerProvider = headerProvider;
    }

    @Override
    public Request<ServerTemplateObject> createRequest(String url, Response.Listener<ServerTemplateObject> listener,
                                                       Response.ErrorListener errorListener) {
        return new SkyGetRequest<>(url, ServerTemplateObject.class, objectMapper, listener, errorListener, headerProvider, cacheStrategy);
    }
}
