package com.welravel.skystore.authentication.provider;

import com.android.volley.VolleyError;

import java.util.Map;

/**
 * Identity provider of the sign-in: renews the access token and forgets it on sign-out.
 */
public interface OAuthProvider {

    interface SuccessCallback {
        void onSuccess(String accessToken);
    }

    interface ErrorCallback {
        void onError(VolleyError error);
    }

    /** URL and headers of one of the provider's endpoints. */
    class RequestParams {
        public final String url;
        public final Map<String, String> requestHeaders;

        public RequestParams(String url, Map<String, String> requestHeaders) {
            this.url = url;
            this.requestHeaders = requestHeaders;
        }
    }

    void refreshToken(SuccessCallback successCallback, ErrorCallback errorCallback);

    void signOut();
}
