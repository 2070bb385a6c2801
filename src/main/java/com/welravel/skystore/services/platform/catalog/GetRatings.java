/*
 * Fetches rating content as a RatingContentDto through the shared platform GET transaction, with a
 * static helper that builds the request factory the constructor needs.
 */
package com.welravel.skystore.services.platform.catalog;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.catalog.RatingContentDto;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GetRatings extends PlatformGetTransaction<RatingContentDto> {

    public GetRatings(final String url, final RequestQueue requestQueue, final GetRequestFactory<RatingContentDto> requestFactory) {
        super(url, requestQueue, requestFactory);
    }

    public static GetRequestFactory<RatingContentDto> getGetFactoryRequestFactory(final ObjectMapper objectMapper,
        final HeaderProvider headerProvider, final CacheStrategy cacheStrategy) {
        // The factory parses responses into RatingContentDto with the supplied mapper, headers and
        // cache strategy.
        return new SkyGetRequestFactory<>(objectMapper, RatingContentDto.class, headerProvider, cacheStrategy);
    }

}
