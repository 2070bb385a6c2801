package com.welravel.skystore.comms.headers;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.welravel.skystore.support.preferences.SkyPreferences;

import java.util.Map;

/**
 * Headers of calls made for a signed-in user. The session itself travels as cookies through the
 * request queue's cookie jar, so the base provider's headers are passed on as they are.
 */
public class AuthenticatedAcetraxHeaderProvider implements HeaderProvider {

    private final HeaderProvider baseHeaderProvider;
    protected final SkyPreferences skyPreferences;

    public AuthenticatedAcetraxHeaderProvider(HeaderProvider baseHeaderProvider, SkyPreferences skyPreferences) {
        this.baseHeaderProvider = baseHeaderProvider;
        this.skyPreferences = skyPreferences;
    }

    @Override
    public <T> Map<String, String> getHeaders(Request<T> req) throws AuthFailureError {
        return baseHeaderProvider.getHeaders(req);
    }
}
