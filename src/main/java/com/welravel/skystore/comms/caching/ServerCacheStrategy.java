/*
 * Turns a Volley NetworkResponse into a Cache.Entry carrying the body, all headers, the ETag, the
 * server date and the configured prune priority.
 */
package com.welravel.skystore.comms.caching;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.PrunePriority;

import java.util.Map;

import lua.StringLookup;

public class ServerCacheStrategy implements CacheStrategy {

    private final PrunePriority prunePriority;

    public ServerCacheStrategy(PrunePriority prunePriority) {
        this.prunePriority = prunePriority;
    }

    @Override
    public Cache.Entry cacheEntryFor(NetworkResponse response) {
        // This cache entry ignores TTLs sent from the server.
        Map<String, String> headers = response.headers;

        // Stays 0 when the date header, looked up via StringLookup.get(1172), is absent.
        long serverDateWallclockMillis = 0;
        String dateStr = headers.get(StringLookup.get(1172));
        if (dateStr != null) {
            serverDateWallclockMillis = HttpHeaderParser.parseDateAsEpoch(dateStr);
        }

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = headers.get("ETag");
        // With both TTLs at 0, the entry's expiry time is already past when it is stored. Volley's
        // expiry checks therefore treat it as stale, and the ETag and server date are what remain
        // for revalidation.
        entry.softTtl = 0;
        entry.ttl = 0;
        entry.serverDate = serverDateWallclockMillis;
        entry.responseHeaders = headers;
        entry.prunePriority = prunePriority;

        return entry;
    }

}
