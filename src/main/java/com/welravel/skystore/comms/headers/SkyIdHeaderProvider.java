/*
 * Produces a small header map for requests: a content type read from resources once at
 * construction, under the key from StringLookup.get(1612), and an Authorization header when the
 * stored value is non-empty.
 */
package com.welravel.skystore.comms.headers;

import android.content.res.Resources;

import com.android.volley.Request;
import com.welravel.skystore.comms.R;

import java.util.HashMap;
import java.util.Map;

import lua.StringLookup;

public class SkyIdHeaderProvider implements HeaderProvider {

    private final String contentType;
    private final String authorization;

    public SkyIdHeaderProvider(Resources resources, String authorization) {
        contentType = resources.getString(R.string.content_type);
        this.authorization = authorization;
    }

    @Override
    public <T> Map<String, String> getHeaders(Request<T> req) {
        HashMap<String, String> map = new HashMap<>(2);
        map.put(StringLookup.get(1612), contentType);

        // authorization must not be null, since isEmpty() is called on it without a null check.
        if (!authorization.isEmpty()) {
            map.put("Authorization", authorization);
        }
        return map;
    }
}
