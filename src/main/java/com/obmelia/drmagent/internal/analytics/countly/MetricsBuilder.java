/*
 * Builds the URL-encoded JSON metrics parameter sent with every request, naming the OS and its
 * release version. JSON or encoding errors are rethrown unchecked as CountlyException.
 */
package com.obmelia.drmagent.internal.analytics.countly;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import lua.StringLookup;

import org.json.JSONException;
import org.json.JSONObject;

/** Builder for the metrics parameter */
final class MetricsBuilder {

    /** Build metrics string */
    static String buildMetrics() {

        JSONObject segments = new JSONObject();
        try {
            segments.put(StringLookup.get(1125), "Android");
            // With org.json, putting a null RELEASE removes the key rather than storing null.
            segments.put("_os_version", android.os.Build.VERSION.RELEASE);
        }
        catch (JSONException ex) {
            throw new CountlyException(ex.getMessage());
        }

        String json = segments.toString();

        try {
            // UTF-8 is a charset every Java platform must support.
            return URLEncoder.encode(json, "UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            throw new CountlyException(ex.getMessage());
        }
    }

}
