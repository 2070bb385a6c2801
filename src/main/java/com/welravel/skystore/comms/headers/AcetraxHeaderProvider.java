/*
 * Builds a fresh header map for every Volley request, with device, app and key values from
 * AcetraxHeaderData plus a new request id, and records that id as the last_requestId crash key.
 * Request ids share a prefix taken once per provider instance, followed by a part taken from a new
 * UUID on each call.
 */
package com.welravel.skystore.comms.headers;

import android.os.Build;

import com.android.volley.Request;
import com.welravel.skystore.support.util.FirebaseUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import lua.StringLookup;

public class AcetraxHeaderProvider implements HeaderProvider {

    public final AcetraxHeaderData data;

    /**
     * Both indexes come from the static initializer, so they are set before any constructor runs.
     * They must satisfy 0 <= requestIdIndex <= requestIdLength <= 36, the length of a UUID string,
     * or substring throws.
     */
    public static int requestIdIndex;
    public static int requestIdLength;
    public final String requestIdStarter;

    // Static field values are filled in when the class is loaded.
    static {
        StringLookup.loadFields(AcetraxHeaderProvider.class, 712);
    }

    public AcetraxHeaderProvider(AcetraxHeaderData data) {
        this.data = data;
        requestIdStarter = UUID.randomUUID().toString().substring(0, requestIdIndex);
    }

    private String getRequestId() {
        return requestIdStarter + UUID.randomUUID().toString().substring(requestIdIndex, requestIdLength);
    }

    @Override
    public <T> Map<String, String> getHeaders(Request<T> req) {
        String requestId = getRequestId();
        HashMap<String, String> map = new HashMap<>(7);
        String id = data.androidID;
        map.put(StringLookup.get(1194), id);
        map.put("X-API-Device-Model", Build.MODEL);
        map.put("X-API-Device-Manufacturer", Build.MANUFACTURER);
        map.put("X-API-Device-OS", data.deviceOS);
        map.put("X-API-Device-Type", data.deviceType);
        map.put("X-API-Device-Firmware", Build.VERSION.RELEASE);
        map.put("X-API-Key", data.apiKey);
        map.put("X-API-User-Agent", String.format("Android/%s", data.version));
        map.put("X-SkyInt-RequestId", requestId);
        map.put("X-SkyOTT-Application", data.skyOTTApplication);
        map.put("X-API-Device-AppVersion", data.version);

        FirebaseUtils.addOrUpdateCrashKey("last_requestId", requestId);
        return map;
    }

}
