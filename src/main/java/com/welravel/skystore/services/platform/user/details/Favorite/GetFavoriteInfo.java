/*
 * Fetches a user's favorite details as a FavoriteAssetDto by handing a URL, a Volley request queue
 * and a typed GET request factory to PlatformGetTransaction, which runs the request; the static
 * helper builds a factory of the matching type for callers to pass in.
 */
package com.welravel.skystore.services.platform.user.details.Favorite;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.catalog.FavoriteAssetDto;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GetFavoriteInfo extends PlatformGetTransaction<FavoriteAssetDto> {

    /**
     * The URL is passed through unchanged, so any path or query detail the server needs must
     * already be part of it.
     */
    public GetFavoriteInfo(final String getFavoriteUrl,
                           final RequestQueue requestQueue,
                           final GetRequestFactory<FavoriteAssetDto> requestFactory) {
        super(getFavoriteUrl, requestQueue, requestFactory);
    }

    /**
     * Binds the response type to FavoriteAssetDto, so requests from this factory are parsed into
     * that class using the given mapper, headers and cache strategy.
     */
    public static GetRequestFactory<FavoriteAssetDto> getGetFavoriteRequestFactory(final ObjectMapper objectMapper,
                                                                       final HeaderProvider headerProvider,
                                                                       final CacheStrategy cacheStrategy) {
        return new SkyGetRequestFactory<>(objectMapper, FavoriteAssetDto.class, headerProvider, cacheStrategy);
    }
}
