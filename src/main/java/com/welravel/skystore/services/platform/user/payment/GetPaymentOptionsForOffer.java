/*
 * Fetches the payment options for an offer as a PaymentOptionsDto via PlatformGetTransaction.
 * Callers can pass the hypermedia link they were given or an endpoint string they already hold;
 * both paths end in the same superclass constructor, and the static helper makes the matching GET
 * factory.
 */
package com.welravel.skystore.services.platform.user.payment;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.user.payment.PaymentOptionsDto;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GetPaymentOptionsForOffer extends PlatformGetTransaction<PaymentOptionsDto> {

    /**
     * Reads the href from the link and delegates to the string constructor; a null link fails with
     * NullPointerException at that call.
     */
    public GetPaymentOptionsForOffer(final HypermediaLink paymentOptionsLink,
                                     final RequestQueue requestQueue,
                                     final GetRequestFactory<PaymentOptionsDto> requestFactory) {
        this(paymentOptionsLink.getHRef(), requestQueue, requestFactory);
    }

    public GetPaymentOptionsForOffer(final String paymentOptionsForOfferEndpoint,
                                     final RequestQueue requestQueue,
                                     final GetRequestFactory<PaymentOptionsDto> requestFactory) {
        super(paymentOptionsForOfferEndpoint, requestQueue, requestFactory);
    }

    /**
     * The returned factory parses responses into PaymentOptionsDto and carries the given headers
     * and cache strategy.
     */
    public static GetRequestFactory<PaymentOptionsDto> getGetPaymentOptionsForOfferRequestFactory(final ObjectMapper objectMapper,
                                                                                                  final HeaderProvider headerProvider,
                                                                                                  final CacheStrategy cacheStrategy) {
        return new SkyGetRequestFactory<>(objectMapper, PaymentOptionsDto.class, headerProvider, cacheStrategy);
    }
}
