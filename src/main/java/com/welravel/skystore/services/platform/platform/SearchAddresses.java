/*
 * Looks up addresses for a postcode with a GET through PlatformGetTransaction. The URL comes from
 * a hypermedia link whose postCodeValue slot is filled with the postcode. The static method builds
 * the factory that maps responses into SearchAddressesDto, and the constructor takes that factory
 * along with the link, the postcode and the queue.
 */
package com.welravel.skystore.services.platform.platform;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.platform.platform.SearchAddressesDto;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collections;

import lua.StringLookup;

public class SearchAddresses extends PlatformGetTransaction<SearchAddressesDto> {

    private static final String PARAMETER_NAME = null;

    static {
        // Runs once, when the class is first initialised, before any static method or constructor
        // of this class is used.
        StringLookup.init(SearchAddresses.class, 745);
    }

    public static GetRequestFactory<SearchAddressesDto> getSearchAddressesRequestFactory(ObjectMapper mapper, HeaderProvider headerProvider,
                                                                              CacheStrategy cacheStrategy) {
        return new SkyGetRequestFactory<SearchAddressesDto>(mapper, SearchAddressesDto.class, headerProvider, cacheStrategy);
    }

    public SearchAddresses(HypermediaLink hypermediaLink, String postCode, RequestQueue requestQueue, GetRequestFactory<SearchAddressesDto> requestFactory) {
        // getHRef fills the link's postCodeValue slot from a one-entry map, so the base class
        // receives a finished URL. A null link throws NullPointerException here, before the base
        // constructor runs.
        super(hypermediaLink.getHRef(Collections.singletonMap("postCodeValue", postCode)), requestQueue, requestFactory);
    }
}
