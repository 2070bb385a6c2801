/*
 * Request factory for trailer video options. It adds nothing to the shared GET base except the
 * response class. Bodies are parsed by the given Jackson mapper into ServerVideoOptionsContentOld
 * and sent with the given headers and caching.
 */
package com.welravel.skystore.core.phenix.model.request;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.LegacyGetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.core.model.vo.server.video.ServerVideoOptionsContentOld;

/**
 * GET of a trailer's video options from the trailer URL.
 */
public class TrailerRequestFactory extends SkyGetRequestFactory<ServerVideoOptionsContentOld> implements LegacyGetRequestFactory<ServerVideoOptionsContentOld, String> {

    public TrailerRequestFactory(ObjectMapper objectMapper, CacheStrategy cacheStrategy, HeaderProvider headerProvider) {
        // The argument order differs here: the base wants the header provider before the cache
        // strategy.
        super(objectMapper, ServerVideoOptionsContentOld.class, headerProvider, cacheStrategy);
    }
}
