/*
 * Serializes events into the URL-encoded JSON array sent as the events form parameter, and checks
 * whether a server URL string parses. The sender thread calls isValidUrl before sending, and
 * RequestSender calls encodeEvents while building the body.
 */
package com.obmelia.drmagent.internal.analytics.countly;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import lua.StringLookup;

import org.json.JSONArray;

/** Encodes a list of events */
final class EventEncoder {

    /** Encode the events */
    static String encodeEvents(final List<Event> events) {

        JSONArray array = new JSONArray();
        for (Event event : events) {
            array.put(event.toJson());
        }
        String json = array.toString();

        try {
            // Form-encoding keeps the JSON intact inside an application/x-www-form-urlencoded
            // body.
            return URLEncoder.encode(json, StringLookup.get(1131));
        }
        catch (UnsupportedEncodingException ex) {
            throw new CountlyException(ex.getMessage());
        }
    }

    /** Check if this is a valid URL */
    static boolean isValidUrl(final String url) {

        // Null or empty gives false without parsing; otherwise only whether java.net.URL accepts
        // the syntax matters, not whether the host is reachable.
        if (url != null && url.length() > 0) {
            try {
                new URL(url);
                return true;
            }
            catch (MalformedURLException me) {
                return false;
            }
        }

        return false;
    }
}
