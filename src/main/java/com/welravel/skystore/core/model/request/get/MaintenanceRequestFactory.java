/*
 * Creates the maintenance page GET request, which reads the response as XML through the given
 * parser and delivers a MaintenanceInfo. The header provider, cache strategy and parser are given
 * unchanged to every request it creates.
 */
package com.welravel.skystore.core.model.request.get;

import com.android.volley.Request;
import com.android.volley.Response;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.core.model.vo.server.MaintenanceInfo;
import com.welravel.skystore.core.util.MaintenancePageXMLParser;

/**
 * Builds the GET of the maintenance page, read as XML.
 */
public class MaintenanceRequestFactory implements LegacyGetRequestFactory<MaintenanceInfo> {

    private final HeaderProvider headerProvider;
    private final CacheStrategy cacheStrategy;
    /**
     * One parser instance is passed to each request created.
     */
    private final MaintenancePageXMLParser parser;

    public MaintenanceRequestFactory(HeaderProvider headerProvider, CacheStrategy cacheStrategy, MaintenancePageXMLParser parser) {
        this.headerProvider = headerProvider;
        this.cacheStrategy = cacheStrategy;
        this.parser = parser;
    }

    @Override
    public Request<MaintenanceInfo> createRequest(String url, Response.Listener<MaintenanceInfo> listener, Response.ErrorListener errorListener) {
        // Needs no object mapper or converter, unlike the JSON request factories, because the
        // parser yields the result type directly.
        return new MaintenancePageGetRequest(url, listener, errorListener, headerProvider, cacheStrategy, parser);
    }
}
