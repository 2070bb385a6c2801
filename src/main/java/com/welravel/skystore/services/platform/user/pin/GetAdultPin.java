/*
 * Fetches the adult PIN data as an AdultPinDto by giving a URL, a Volley queue and a typed GET
 * factory to PlatformGetTransaction, which owns the request flow.
 */
package com.welravel.skystore.services.platform.user.pin;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.user.pin.AdultPinDto;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GetAdultPin extends PlatformGetTransaction<AdultPinDto> {

    /**
     * Only a ready URL is accepted here; there is no hypermedia-link constructor as on the options
     * fetches.
     */
    public GetAdultPin(final String getAdultPinUrl,
                       final RequestQueue requestQueue,
                       final GetRequestFactory<AdultPinDto> requestFactory) {
        super(getAdultPinUrl, requestQueue, requestFactory);
    }

    /**
     * Builds a GET factory whose responses are parsed into AdultPinDto.
     */
    public static GetRequestFactory<AdultPinDto> getGetAdultPinRequestFactory(final ObjectMapper objectMapper,
                                                                       final HeaderProvider headerProvider,
                                                                       final CacheStrategy cacheStrategy) {
        return new SkyGetRequestFactory<>(objectMapper, AdultPinDto.class, headerProvider, cacheStrategy);
    }
}
