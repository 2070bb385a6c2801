/*
 * Loads the user's payment accounts with a GET through PlatformGetTransaction. The static method
 * builds a SkyGetRequestFactory that maps replies into PaymentAccountsDto with the supplied
 * mapper, headers and cache strategy. The constructor pairs that factory with the URL and the
 * queue.
 */
package com.welravel.skystore.services.platform.user.details;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.user.details.PaymentAccountsDto;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GetPaymentAccounts extends PlatformGetTransaction<PaymentAccountsDto> {

    public GetPaymentAccounts(String url, RequestQueue requestQueue, GetRequestFactory<PaymentAccountsDto> requestFactory) {
        super(url, requestQueue, requestFactory);
    }

    /**
     * Because the cache strategy is fixed when the factory is built, every transaction sharing one
     * factory also shares its caching.
     */
    public static GetRequestFactory<PaymentAccountsDto> getGetPaymentAccountsRequestFactory(ObjectMapper mapper, HeaderProvider headerProvider,
                                                                                        CacheStrategy cacheStrategy) {
        return new SkyGetRequestFactory<PaymentAccountsDto>(mapper, PaymentAccountsDto.class, headerProvider, cacheStrategy);
    }

}
