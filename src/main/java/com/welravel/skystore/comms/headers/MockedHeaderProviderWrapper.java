package com.welravel.skystore.comms.headers;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.welravel.skystore.support.preferences.SkyPreferences;

import java.util.Map;

/**
 * Wraps the base providers built by HeaderProviderModule. No setting of the app defines mocked
 * headers, so the wrapped provider's headers are passed on as they are.
 */
public class MockedHeaderProviderWrapper implements HeaderProvider {

    private final HeaderProvider headerProvider;
    private final SkyPreferences skyPreferences;

    public MockedHeaderProviderWrapper(HeaderProvider headerProvider, SkyPreferences skyPreferences) {
        this.headerProvider = headerProvider;
        this.skyPreferences = skyPreferences;
    }

    @Override
    public <T> Map<String, String> getHeaders(Request<T> req) throws AuthFailureError {
        return headerProvider.getHeaders(req);
    }
}
