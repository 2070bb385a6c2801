/*
 * Concrete provider that exchanges an authorization code for tokens and refreshes the access
 * token, using one preferences entry as shared state. A successful sign-in stores the refresh
 * token under the key from StringLookup.get(2004) and passes the access token to the caller.
 * refreshToken reads that entry and posts a refresh request to the same token endpoint. A failure
 * of either request clears the entry through signOut before the error callback runs.
 */
package com.welravel.skystore.authentication.provider.de;

import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.welravel.skystore.authentication.provider.OAuthProvider;
import com.welravel.skystore.authentication.provider.common.BaseOAuthProvider;
import com.welravel.skystore.authentication.provider.common.SignInRequest;
import com.welravel.skystore.authentication.provider.common.SignInRequestTokenDto;
import com.welravel.skystore.authentication.provider.common.SignInResultDto;

import lua.StringLookup;

public class SkyIdOAuthProviderDE extends BaseOAuthProvider {
    // Filled in by StringLookup.loadStrings in the static initializer
    private static final String CLIENT_ID = null;

    private static final String REFRESH_TOKEN_PREFS_KEY = null;

    static {
        StringLookup.loadStrings(SkyIdOAuthProviderDE.class, 884);
    }

    public SkyIdOAuthProviderDE(RequestQueue requestQueue, OAuthProvider.RequestParams loginParams,
                                OAuthProvider.RequestParams codeToTokenParams, SharedPreferences preferences) {
        super(requestQueue, loginParams, codeToTokenParams, preferences);
    }

    /**
     * The stored refresh token is removed before the error is reported, so after any failed
     * sign-in or refresh a later refreshToken call sends an empty refresh token.
     */
    private void handleError(OAuthProvider.ErrorCallback errorCallback, VolleyError e) {
        signOut();
        errorCallback.onError(e);
    }

    private void handleSuccess(SignInResultDto result, OAuthProvider.SuccessCallback callback) {

        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so a refreshToken call made right after success reads the new value.
        preferences.edit()
                .putString(StringLookup.get(2004), result.getRefreshToken())
                .apply();

        callback.onSuccess(result.getAccessToken());
    }

    @Override
    protected SignInRequest<SignInRequestTokenDto> getSignInRequest(String code, OAuthProvider.SuccessCallback successCallback, OAuthProvider.ErrorCallback errorCallback) {

        // The redirect URI must be the one used for the authorization request, which is why it
        // comes from the same getRedirectUri the base class ties to redirect detection.
        SignInRequestTokenDto bodyObject = SignInRequestTokenDto.Builder.aSignInRequestTokenDto()
                .clientId("skystore_android")
                .code(code)
                .grantType(getGrantType())
                .redirectUri(getRedirectUri())
                .build();

        // Uses the token endpoint's URL and headers, and the listeners send the result to
        // handleSuccess or handleError on Volley's delivery path.
        return new SignInRequest<SignInRequestTokenDto>(codeToTokenParams.url, bodyObject, codeToTokenParams.requestHeaders,
                (SignInResultDto result) -> handleSuccess(result, successCallback),
                (VolleyError error) -> handleError(errorCallback, error)
        );
    }

    @Override
    public void refreshToken(OAuthProvider.SuccessCallback successCallback, OAuthProvider.ErrorCallback errorCallback) {

        // If no token is stored, the empty-string default is sent as the refresh token.
        SignInRefreshTokenRequestDto bodyObject = SignInRefreshTokenRequestDto.Builder.aSignInRefreshTokenDto()
                .clientId("skystore_android")
                .grantType("refresh_token")
                .refreshToken(preferences.getString(StringLookup.get(2004), ""))
                .build();

        // Only the access token goes to the caller, and the stored refresh token stays unchanged
        // because RefreshTokenResultDto carries no refresh token.
        RefreshTokenRequest request = new RefreshTokenRequest(codeToTokenParams.url, bodyObject, codeToTokenParams.requestHeaders,
                res -> successCallback.onSuccess(res.getAccessToken()),
                (VolleyError error) -> handleError(errorCallback, error)
        );

        // Returns right after enqueuing, and the callbacks fire later.
        requestQueue.add(request);
    }

    @Override
    public void signOut() {
        // Removes only the refresh-token entry and leaves other preferences untouched; it runs
        // asynchronously with apply(), like the write in handleSuccess.
        preferences.edit()
                .remove(StringLookup.get(2004))
                .apply();
    }
}
