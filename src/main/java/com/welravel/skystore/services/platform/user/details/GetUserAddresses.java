/*
 * Gets the user's saved addresses with a GET through PlatformGetTransaction. The target URL is the
 * plain href of a hypermedia link. The static method builds the factory that maps replies into
 * UserAddressesDto, and callers pass that factory to the constructor with the link and the queue.
 */
package com.welravel.skystore.services.platform.user.details;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.user.details.UserAddressesDto;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GetUserAddresses extends PlatformGetTransaction<UserAddressesDto> {
    public GetUserAddresses(HypermediaLink userAddressLink, RequestQueue requestQueue, GetRequestFactory<UserAddressesDto> requestFactory) {
        // getHRef is called with no template values, so the link's href is used as it stands. A
        // null link throws NullPointerException before the base constructor is reached.
        super(userAddressLink.getHRef(), requestQueue, requestFactory);
    }

    public static GetRequestFactory<UserAddressesDto> getGetUserAddressesRequestFactory(ObjectMapper mapper, HeaderProvider headerProvider,
                                                                                        CacheStrategy cacheStrategy) {
        return new SkyGetRequestFactory<UserAddressesDto>(mapper, UserAddressesDto.class, headerProvider, cacheStrategy);
    }

}
