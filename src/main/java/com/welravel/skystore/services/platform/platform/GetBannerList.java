/*
 * Fetches a banner list with an HTTP GET by handing a URL, a Volley queue and a request factory to
 * the shared PlatformGetTransaction base. The static method builds a SkyGetRequestFactory tied to
 * BannerListDto, so the given ObjectMapper maps the response into that type. Callers build the
 * factory first and then pass it to the constructor.
 */
package com.welravel.skystore.services.platform.platform;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.platform.content.BannerListDto;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GetBannerList extends PlatformGetTransaction<BannerListDto> {

    /**
     * Header and cache choices are fixed into the factory here, so every request made through it
     * shares them.
     */
    public static GetRequestFactory<BannerListDto> getGetBannerListRequestFactory(ObjectMapper mapper, HeaderProvider headerProvider, CacheStrategy cacheStrategy) {
        return new SkyGetRequestFactory<BannerListDto>(mapper, BannerListDto.class, headerProvider, cacheStrategy);
    }

    @Deprecated
    private Request<BannerListDto> volleyRequest;

    public GetBannerList(String url, RequestQueue requestQueue, GetRequestFactory<BannerListDto> requestFactory) {
        super(url, requestQueue, requestFactory);
    }

    @Deprecated
    public Request<BannerListDto> getVolleyRequest() {
        return volleyRequest;
    }

}
