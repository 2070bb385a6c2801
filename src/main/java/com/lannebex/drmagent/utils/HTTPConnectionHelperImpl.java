/*
 * Default HTTPConnectionHelper that leaves every request unchanged: rewriteURL hands back the URL
 * it was given, and the other three hooks do nothing.
 */
package com.lannebex.drmagent.utils;

import com.lannebex.drmagent.HTTPConnectionHelper;

import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import lua.StringLookup;

public class HTTPConnectionHelperImpl implements HTTPConnectionHelper {
    public static final String TAG = null;

    static {
        // Fills in this class's constants at runtime
        StringLookup.load(HTTPConnectionHelperImpl.class, 750);
    }

    /**
     * Returns the input URL for every request type, so callers get the same URL object back.
     */
    @Override
    public URL rewriteURL(RequestType requestType, URL requestURL) {
        return requestURL;
    }

    /**
     * No client settings are applied to the connection.
     */
    @Override
    public void setupClient(final URLConnection urlConnection, final URL requestURL) {
    }

    /**
     * Leaves the headers map untouched, so no headers are added.
     */
    @Override
    public void addHeaders(final RequestType requestType, final URL requestURL,
                           final Map<String, List<String>> headers) {
    }

    /**
     * Response headers are not inspected.
     */
    @Override
    public void processHeaders(final RequestType requestType, final URL requestURL,
                               final Map<String, List<String>> headers) {
    }
}
