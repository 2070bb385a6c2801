/*
 * Fetches user session details with a GET through PlatformGetTransaction, mapping the reply into
 * UserSessionDto. The constructor takes the token URL, the queue and a factory, and the static
 * method builds that factory from a mapper, a header provider and a cache strategy.
 */
package com.welravel.skystore.services.platform.user.authentication;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.user.authentication.UserSessionDto;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GetUserSessionInfo extends PlatformGetTransaction<UserSessionDto> {

    /**
     * The token URL is forwarded unchanged as the GET target.
     */
    public GetUserSessionInfo(String tokenUrl, RequestQueue requestQueue, GetRequestFactory<UserSessionDto> requestFactory) {
        super(tokenUrl, requestQueue, requestFactory);
    }

    public static GetRequestFactory<UserSessionDto> getGetUserSessionInfoRequestFactory(ObjectMapper mapper, HeaderProvider headerProvider,
                                                                                        CacheStrategy cacheStrategy) {
        return new SkyGetRequestFactory<UserSessionDto>(mapper, UserSessionDto.class, headerProvider, cacheStrategy);
    }
}
