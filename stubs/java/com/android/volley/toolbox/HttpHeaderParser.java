// Stand-in for Volley's HttpHeaderParser (the app uses a modified Volley that no registry serves).
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** Reads the HTTP caching headers of a response. */
public class HttpHeaderParser {

    /** A cache entry that lives as long as Cache-Control max-age (or Expires) allows. */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        long serverDate = headers.get("Date") != null ? parseDateAsEpoch(headers.get("Date")) : 0;
        long expiry = 0;
        String cacheControl = headers.get("Cache-Control");
        if (cacheControl != null) {
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                }
                if (token.startsWith("max-age=")) {
                    try {
                        expiry = now + Long.parseLong(token.substring(8)) * 1000;
                    } catch (NumberFormatException ignored) {
                        // An unreadable max-age leaves the entry expired.
                    }
                }
            }
        } else if (headers.get("Expires") != null && serverDate > 0) {
            expiry = now + Math.max(0, parseDateAsEpoch(headers.get("Expires")) - serverDate);
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = headers.get("ETag");
        entry.serverDate = serverDate;
        entry.ttl = expiry;
        entry.softTtl = expiry;
        entry.responseHeaders = headers;
        return entry;
    }

    /** Milliseconds of an RFC 1123 date, 0 when it can't be read. */
    public static long parseDateAsEpoch(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(dateStr).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
