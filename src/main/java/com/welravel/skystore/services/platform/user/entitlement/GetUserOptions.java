/*
 * Fetches the user's options as a UserOptionsDto through PlatformGetTransaction, accepting either
 * a hypermedia link or a plain endpoint string; both constructors end in the same superclass call,
 * and the static helper builds the typed GET factory.
 */
package com.welravel.skystore.services.platform.user.entitlement;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.user.entitlement.UserOptionsDto;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GetUserOptions extends PlatformGetTransaction<UserOptionsDto> {

    /**
     * Takes the target from the link's href and delegates to the string constructor, so a null
     * link throws NullPointerException before anything is stored.
     */
    public GetUserOptions(final HypermediaLink userOptionsLink,
                          final RequestQueue requestQueue,
                          final GetRequestFactory<UserOptionsDto> requestFactory) {
        this(userOptionsLink.getHRef(), requestQueue, requestFactory);
    }

    public GetUserOptions(final String getUserOptionsEndpoint,
                          final RequestQueue requestQueue,
                          final GetRequestFactory<UserOptionsDto> requestFactory) {
        super(getUserOptionsEndpoint, requestQueue, requestFactory);
    }

    /**
     * Binds the parsed type to UserOptionsDto, using the given mapper, header provider and cache
     * strategy.
     */
    public static GetRequestFactory<UserOptionsDto> getGetUserOptionsRequestFactory(final ObjectMapper objectMapper,
                                                                                    final HeaderProvider headerProvider,
                                                                                    final CacheStrategy cacheStrategy) {
        return new SkyGetRequestFactory<>(objectMapper, UserOptionsDto.class, headerProvider, cacheStrategy);
    }
}
