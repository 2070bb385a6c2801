/*
 * Retrieves structured page content with a GET through PlatformGetTransaction. The static method
 * sets up a factory that turns responses into StructuredContentDto using the supplied
 * ObjectMapper, header provider and cache strategy. That factory then goes to the constructor
 * together with the URL and the request queue.
 */
package com.welravel.skystore.services.platform.platform;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.platform.content.StructuredContentDto;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GetPages extends PlatformGetTransaction<StructuredContentDto> {
    public static GetRequestFactory<StructuredContentDto> getGetPagesRequestFactory(ObjectMapper mapper, HeaderProvider headerProvider,
                                                                               CacheStrategy cacheStrategy) {
        return new SkyGetRequestFactory<StructuredContentDto>(mapper, StructuredContentDto.class, headerProvider, cacheStrategy);
    }

    public GetPages(String url, RequestQueue requestQueue, GetRequestFactory<StructuredContentDto> requestFactory) {
        super(url, requestQueue, requestFactory);
    }
}
