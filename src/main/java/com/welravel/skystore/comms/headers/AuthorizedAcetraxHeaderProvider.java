/*
 * Wraps another HeaderProvider and adds the authorization value to its headers, under the key from
 * StringLookup.get(643), when that value is non-null and non-empty. Otherwise the wrapped headers
 * pass through unchanged.
 */
package com.welravel.skystore.comms.headers;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.util.Map;

import lua.StringLookup;

public class AuthorizedAcetraxHeaderProvider implements HeaderProvider {

    private final HeaderProvider baseHeaderProvider;
    private final String authorization;

    public AuthorizedAcetraxHeaderProvider(HeaderProvider baseHeaderProvider, String authorization) {
        this.baseHeaderProvider = baseHeaderProvider;
        this.authorization = authorization;
    }

    @Override
    public <T> Map<String, String> getHeaders(Request<T> req) throws AuthFailureError {
        // Writes into the map the wrapped provider returns, so that map must be mutable.
        Map<String, String> headers = baseHeaderProvider.getHeaders(req);

        if (authorization != null && !authorization.isEmpty()) {
            headers.put(StringLookup.get(643), authorization);
        }

        return headers;
    }
}
