/*
 * Reads device status with a GET through PlatformGetTransaction. Its constructor takes the status
 * URL, the queue and a factory. The static method builds that factory with the diamond form, typed
 * by the DeviceStatusDto class literal, so the mapper turns responses into DeviceStatusDto under
 * the given headers and cache strategy.
 */
package com.welravel.skystore.services.platform.user;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyGetRequestFactory;
import com.welravel.skystore.models.deviceStatus.DeviceStatusDto;
import com.welravel.skystore.services.platform.PlatformGetTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GetDeviceStatus extends PlatformGetTransaction<DeviceStatusDto> {

    /**
     * The status URL is passed to the base as is, so the caller must supply a complete address.
     */
    public GetDeviceStatus(String deviceStatusURL,
                           RequestQueue requestQueue,
                           GetRequestFactory<DeviceStatusDto> requestFactory) {
        super(deviceStatusURL, requestQueue, requestFactory);
    }

    public static GetRequestFactory<DeviceStatusDto> getGetDeviceStatusRequestFactory(ObjectMapper mapper,
                                                                                      HeaderProvider headerProvider,
                                                                                      CacheStrategy cacheStrategy) {
        return new SkyGetRequestFactory<>(mapper, DeviceStatusDto.class, headerProvider, cacheStrategy);
    }
}
