/*
 * Platform GET transaction for PaymentInfoDto, aimed at a URL given either as a string or as a
 * hypermedia link's href. The static helper builds the matching request factory, which
 * deserialises responses into PaymentInfoDto with the given mapper, headers and cache strategy.
 * That factory is then passed to either constructor.
 */
package com.welravel.skystore.core.model.vo.client;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GetPaymentInfo extends PlatformGetTransaction<PaymentInfoDto> {

    public GetPaymentInfo(final HypermediaLink link, final RequestQueue requestQueue, GetRequestFactory<PaymentInfoDto> requestFactory) {
        // Only the link's href is used; a null link fails here before the superclass constructor
        // runs.
        this(link.getHRef(), requestQueue, requestFactory);
    }

    public GetPaymentInfo(final String link, final RequestQueue requestQueue, GetRequestFactory<PaymentInfoDto> requestFactory) {
        super(link, requestQueue, requestFactory);
    }

    public static GetRequestFactory<PaymentInfoDto> getPaymentInfoRequestFactory(final ObjectMapper objectMapper, final HeaderProvider headerProvider, final CacheStrategy cacheStrategy) {
        return new SkyGetRequestFactory<>(objectMapper, PaymentInfoDto.class, headerProvider, cacheStrategy);
    }
}
