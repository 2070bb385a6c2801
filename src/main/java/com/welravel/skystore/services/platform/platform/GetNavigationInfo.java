/*
 * Requests navigation data through PlatformGetTransaction. The static method returns a
 * SkyGetRequestFactory that maps responses into NavigationDto with the given mapper, headers and
 * cache strategy, and callers pass that factory to the constructor along with the URL and queue.
 */
package com.welravel.skystore.services.platform.platform;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.platform.navigation.NavigationDto;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GetNavigationInfo extends PlatformGetTransaction<NavigationDto> {
    public static GetRequestFactory<NavigationDto> getGetNavigationInfoRequestFactory(ObjectMapper mapper, HeaderProvider headerProvider,
                                                                               CacheStrategy cacheStrategy) {
        return new SkyGetRequestFactory<NavigationDto>(mapper, NavigationDto.class, headerProvider, cacheStrategy);
    }

    /**
     * The URL is used as given, with no template expansion, unlike the link-based transactions.
     */
    public GetNavigationInfo(String url, RequestQueue requestQueue, GetRequestFactory<NavigationDto> requestFactory) {
        super(url, requestQueue, requestFactory);
    }
}
