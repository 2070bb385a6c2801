/*
 * Loads label content with a GET by passing a URL, a queue and a factory to
 * PlatformGetTransaction. The static method makes the factory, bound to LabelContent, with the
 * header provider and cache strategy given, and the constructor expects that factory.
 */
package com.welravel.skystore.services.platform.platform;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.platform.content.LabelContent;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GetLabels extends PlatformGetTransaction<LabelContent> {
    /**
     * The class literal passed in tells the factory which type the ObjectMapper should build from
     * the response.
     */
    public static GetRequestFactory<LabelContent> getGetLabelsRequestFactory(ObjectMapper mapper, HeaderProvider headerProvider,
                                                                               CacheStrategy cacheStrategy) {
        return new SkyGetRequestFactory<LabelContent>(mapper, LabelContent.class, headerProvider, cacheStrategy);
    }

    public GetLabels(String url, RequestQueue requestQueue, GetRequestFactory<LabelContent> requestFactory) {
        super(url, requestQueue, requestFactory);
    }
}
