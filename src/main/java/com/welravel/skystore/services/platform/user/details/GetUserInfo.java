/*
 * Retrieves user info with a GET through PlatformGetTransaction. The static method returns a
 * factory bound to UserInfoDto using the given mapper, header provider and cache strategy. The
 * constructor takes that factory with the URL and the queue.
 */
package com.welravel.skystore.services.platform.user.details;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.user.details.UserInfoDto;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GetUserInfo extends PlatformGetTransaction<UserInfoDto> {
    public GetUserInfo(String url, RequestQueue requestQueue, GetRequestFactory<UserInfoDto> requestFactory) {
        super(url, requestQueue, requestFactory);
    }

    /**
     * Each call makes a new factory, so factories built with different cache strategies do not
     * affect each other.
     */
    public static GetRequestFactory<UserInfoDto> getGetUserInfoRequestFactory(ObjectMapper mapper, HeaderProvider headerProvider,
                                                                                   CacheStrategy cacheStrategy) {
        return new SkyGetRequestFactory<UserInfoDto>(mapper, UserInfoDto.class, headerProvider, cacheStrategy);
    }
}
