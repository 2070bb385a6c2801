/*
 * Supplies two request factories, one for payment options requests and one for trailer requests.
 * Both take the object mapper from ObjectMapperModule and headers from HeaderProviderModule. They
 * differ in headers and caching: payment options use authenticated headers and no caching, while
 * trailers use the base headers with a low-priority cache strategy.
 */
package com.welravel.skystore.core.phenix.module.model.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.comms.request.SkyGetRequest;
import com.welravel.skystore.comms.request.factories.LegacyGetRequestFactory;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.phenix.model.request.TrailerRequestFactory;
import com.welravel.skystore.models.user.payment.PaymentOptionsDto;

@Deprecated
public class RequestFactoryModule {

    public static LegacyGetRequestFactory<PaymentOptionsDto, String> paymentOptionsRequestFactory() {
        return new LegacyGetRequestFactory<PaymentOptionsDto, String>() {
            @Override
            public Request<PaymentOptionsDto> createRequest(String url, Response.Listener<PaymentOptionsDto> listener, Response.ErrorListener errorListener) {
                return new SkyGetRequest<>(url, PaymentOptionsDto.class, ObjectMapperModule.objectMapper(), listener, errorListener, HeaderProviderModule.authenticatedHeaderProvider(), CacheStrategyModule.noCacheStrategy());
            }
        };
    }

    public static TrailerRequestFactory trailerRequestFactory() {
        return new TrailerRequestFactory(ObjectMapperModule.objectMapper(), CacheStrategyModule.lowPriorityCacheStrategy(), HeaderProviderModule.acetraxHeaderProvider());
    }
}
