/*
 * Reads the user's preferences with a GET through PlatformGetTransaction. The static method
 * creates a factory that maps replies into UserPreferencesDto, using the supplied mapper, headers
 * and cache strategy. Callers pass it to the constructor with the URL and the queue.
 */
package com.welravel.skystore.services.platform.user.details;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.user.details.UserPreferencesDto;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GetUserPreferences extends PlatformGetTransaction<UserPreferencesDto> {
       /**
        * The preferences URL goes to the base unchanged, with no template filling.
        */
       public GetUserPreferences(String getInfoUrl, RequestQueue requestQueue, GetRequestFactory<UserPreferencesDto> requestFactory) {
        super(getInfoUrl, requestQueue, requestFactory);
    }

    public static GetRequestFactory<UserPreferencesDto> getGetUserPreferencesRequestFactory(ObjectMapper mapper, HeaderProvider headerProvider,
                                                                                        CacheStrategy cacheStrategy) {
        return new SkyGetRequestFactory<UserPreferencesDto>(mapper, UserPreferencesDto.class, headerProvider, cacheStrategy);
    }
}
