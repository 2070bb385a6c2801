/*
 * Reads and rewrites the query part of URL strings. getQueryParams decodes the parameters into a
 * map from each name to all its values in order, and replaceParameters encodes such a map back
 * onto the URL's base and fragment. setQueryParam chains the two to set one parameter, and
 * getParamValue returns a parameter's first value.
 */
package com.welravel.skystore.core.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lua.StringLookup;

public class UrlExtraction {
    /**
     * Returns null when the parameter is absent or url is null, because the resulting
     * NullPointerException is caught, and also when the encoding is unsupported.
     */
    public static String getParamValue(String url, String param) {
        try {
            return getQueryParams(url).get(param).get(0);
        }
        catch (NullPointerException | AssertionError ex) {
            return null;
        }
    }

    /**
     * For "p?a=1&a=2&b#top" the result maps "a" to ["1", "2"] and "b" to [""]; a URL without '?'
     * gives an empty map.
     */
    public static Map<String, List<String>> getQueryParams(String url) {
        String encoding = StringLookup.lookup(931);
        try {
            Map<String, List<String>> params = new HashMap<String, List<String>>();
            // Only the text between the first and second '?' is read as the query, and any
            // fragment is left out of it.
            String[] urlParts = url.split("#", 2)[0].split("\\?");
            if (urlParts.length > 1) {
                String query = urlParts[1];
                for (String param : query.split("&")) {
                    // "a=b=c" maps "a" to "b=c", and a key without '=' maps to "".
                    String[] pair = param.split("=", 2);
                    String key = URLDecoder.decode(pair[0], encoding);
                    String value = "";
                    if (pair.length > 1) {
                        value = URLDecoder.decode(pair[1], encoding);
                    }

                    List<String> values = params.get(key);
                    if (values == null) {
                        values = new ArrayList<String>();
                        params.put(key, values);
                    }
                    values.add(value);
                }
            }

            return params;
        } catch (UnsupportedEncodingException ex) {
            throw new AssertionError(ex);
        }
    }

    /**
     * Parameters come out in the map's iteration order, encoded as UTF-8, after the text before
     * the first '?'. An empty map gives "" and drops both base and fragment, and a URL of just "?"
     * splits into nothing and gives null.
     */
    public static String replaceParameters(String url, Map<String, List<String>> params) {
        try {
            int hash = url.indexOf('#');
            String fragment = hash >= 0 ? url.substring(hash) : "";
            String[] urlParts = url.substring(0, hash >= 0 ? hash : url.length()).split("\\?");
            if (urlParts.length < 1) {
                return null;
            }

            StringBuilder sb = new StringBuilder();
            for (String key : params.keySet()) {
                for (String value : params.get(key)) {
                    if (sb.length() == 0) {
                        sb.append(urlParts[0]);
                        sb.append('?');
                    } else {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(key, "UTF-8"));
                    sb.append('=');
                    sb.append(URLEncoder.encode(value, "UTF-8"));
                }
            }
            if (sb.length() > 0) {
                sb.append(fragment);
            }
            return sb.toString();
        } catch (UnsupportedEncodingException ex) {
            throw new AssertionError(ex);
        }
    }

    /**
     * Replaces every value of key with the single new one, so setQueryParam("p?a=1&a=2", "a", "3")
     * gives "p?a=3"; other parameters keep their values but may change order.
     */
    public static String setQueryParam(String url, String key, String value) {
        Map<String, List<String>> params = getQueryParams(url);
        List<String> values = new ArrayList<String>();
        values.add(value);
        params.put(key, values);
        return replaceParameters(url, params);
    }
}
