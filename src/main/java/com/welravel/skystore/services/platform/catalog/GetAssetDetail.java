/*
 * Fetches one asset's detail as an AssetDetailContentDto through the shared platform GET
 * transaction. Callers build a request factory with the static helper and pass it to a constructor
 * together with the URL.
 */
package com.welravel.skystore.services.platform.catalog;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.catalog.AssetDetailContentDto;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GetAssetDetail extends PlatformGetTransaction<AssetDetailContentDto> {

    public GetAssetDetail(final HypermediaLink assetDetailLink, final RequestQueue requestQueue,
                          final GetRequestFactory<AssetDetailContentDto> requestFactory) {
        // The link is unwrapped to its href, so a null link throws NullPointerException here
        // before the superclass sees anything.
        this(assetDetailLink.getHRef(), requestQueue, requestFactory);
    }

    public GetAssetDetail(final String assetDetailLink, final RequestQueue requestQueue,
                          final GetRequestFactory<AssetDetailContentDto> requestFactory) {
        super(assetDetailLink, requestQueue, requestFactory);
    }

    /**
     * The factory parses responses into AssetDetailContentDto using the given mapper, headers and
     * cache strategy; passing it to a constructor ties a request to that type.
     */
    public static GetRequestFactory<AssetDetailContentDto> getGetAssetDetailRequestFactory(final ObjectMapper objectMapper,
        final HeaderProvider headerProvider, final CacheStrategy cacheStrategy) {
        return new SkyGetRequestFactory<>(objectMapper, AssetDetailContentDto.class, headerProvider, cacheStrategy);
    }

}
