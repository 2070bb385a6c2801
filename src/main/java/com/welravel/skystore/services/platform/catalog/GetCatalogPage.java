/*
 * Fetches a catalog page as a CatalogContentDto through the shared platform GET transaction. The
 * static helper builds the matching request factory, which callers hand to the constructor along
 * with the page URL.
 */
package com.welravel.skystore.services.platform.catalog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.catalog.CatalogContentDto;
import com.welravel.skystore.models.platform.content.BannerListDto;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GetCatalogPage extends PlatformGetTransaction<CatalogContentDto> {

    @Deprecated
    private Request<BannerListDto> volleyRequest;

    public GetCatalogPage(final String learnMoreUrl, final RequestQueue requestQueue,
                          final GetRequestFactory<CatalogContentDto> requestFactory) {
        // The learnMoreUrl argument is the address requested, passed unchanged to the superclass.
        super(learnMoreUrl, requestQueue, requestFactory);
    }

    public static GetRequestFactory<CatalogContentDto> getGetCatalogPageRequestFactory(final ObjectMapper objectMapper,
        final HeaderProvider headerProvider, final CacheStrategy cacheStrategy) {
        // The factory parses responses into CatalogContentDto using the given mapper, headers and
        // cache strategy.
        return new SkyGetRequestFactory<>(objectMapper, CatalogContentDto.class, headerProvider, cacheStrategy);
    }

    @Deprecated
    public Request<BannerListDto> getVolleyRequest() {
        return volleyRequest;
    }

}
