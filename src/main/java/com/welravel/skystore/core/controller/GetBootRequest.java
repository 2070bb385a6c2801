/*
 * A platform GET transaction that fetches the boot document as a BootModel. The link constructor
 * passes the link's href to the endpoint constructor. getBootRequestFactory builds the matching
 * request factory, which decodes with the given ObjectMapper, adds headers from the authenticated
 * header provider and applies the cache strategy. Callers build that factory first and pass it to
 * a constructor.
 */
package com.welravel.skystore.core.controller;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.platform.content.BootModel;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GetBootRequest extends PlatformGetTransaction<BootModel> {

  public GetBootRequest(HypermediaLink link, RequestQueue queue, GetRequestFactory<BootModel> requestFactory) {
      this(link.getHRef(), queue, requestFactory);
  }

  public GetBootRequest(String endPoint, RequestQueue queue, GetRequestFactory<BootModel> requestFactory) {
      super(endPoint, queue, requestFactory);
  }

  public static GetRequestFactory<BootModel> getBootRequestFactory(ObjectMapper mapper, 
                                                                                  HeaderProvider authenticatedHeaderProvider,
                                                                                  CacheStrategy cacheStrategy) {
      return new SkyGetRequestFactory<>(mapper, BootModel.class, authenticatedHeaderProvider, cacheStrategy);
  }

}
