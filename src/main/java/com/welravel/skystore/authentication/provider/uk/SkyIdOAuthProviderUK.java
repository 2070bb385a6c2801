/*
 * Exchanges an authorization code for tokens through the BaseOAuthProvider request machinery and
 * keeps the resulting access token in SharedPreferences. getSignInRequest first clears any stored
 * token, then builds a SignInRequest whose success path, handleSuccess, stores the new token
 * before handing it to the caller. refreshToken and signOut read and remove that same entry, so
 * all three methods work on one stored value under the key given by StringLookup.get(1195).
 */
package com.welravel.skystore.authentication.provider.uk;

import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.welravel.skystore.authentication.provider.OAuthProvider;
import com.welravel.skystore.authentication.provider.common.BaseOAuthProvider;
import com.welravel.skystore.authentication.provider.common.SignInRequest;
import com.welravel.skystore.authentication.provider.common.SignInRequestDto;
import com.welravel.skystore.authentication.provider.common.SignInRequestTokenDto;
import com.welravel.skystore.authentication.provider.common.SignInResultDto;
import com.welravel.skystore.support.arrow.strings.Strings;

import lua.StringLookup;

public class SkyIdOAuthProviderUK extends BaseOAuthProvider {
    private static final String CLIENT_ID = null;
    private static final String ACCESS_TOKEN_PREFS_KEY = null;

    // Static field values are filled in when the class is loaded.
    static {
        StringLookup.loadFields(SkyIdOAuthProviderUK.class, 780);
    }

    public SkyIdOAuthProviderUK(final RequestQueue queue, final RequestParams codeToTokenParams,
                                final RequestParams refreshTokenParams, final SharedPreferences preferences) {
        super(queue, codeToTokenParams, refreshTokenParams, preferences);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk later, so a following
     * refreshToken call already sees the token; the callback receives the same token that was
     * stored.
     */
    private void handleSuccess(SignInResultDto response, SuccessCallback callback) {
        SharedPreferences.Editor editor = preferences.edit();
        String accessToken = response.getAccessToken();
        editor.putString(StringLookup.get(1195), accessToken).apply();
        callback.onSuccess(response.getAccessToken());
    }

    @Override
    protected SignInRequest<SignInRequestDto> getSignInRequest(final String authorizationCode,
                                                               final SuccessCallback callback, final ErrorCallback errorCallback) {
        // Clearing first means that if the exchange fails, no token from an earlier sign-in is
        // left for refreshToken to return.
        signOut();
        return new SignInRequest<>(
                codeToTokenParams.url,
                new SignInRequestDto(SignInRequestTokenDto.Builder.aSignInRequestTokenDto()
                        .clientId("skyid").code(authorizationCode)
                        .grantType(getGrantType()).redirectUri(getRedirectUri())
                        .build()),
                codeToTokenParams.requestHeaders,
                responseDto -> handleSuccess(responseDto, callback),
                errorCallback::onError
        );
    }

    @Override
    public void refreshToken(SuccessCallback callback, ErrorCallback errorCallback) {
        // Makes no network call: the token saved at sign-in is returned as is. A missing entry
        // (default "") or a blank one is reported as an error with a null argument.
        String token = preferences.getString(StringLookup.get(1195), "");

        if (Strings.isNotBlank(token)) {
            callback.onSuccess(token);
        } else {
            errorCallback.onError(null);
        }
    }

    @Override
    public void signOut() {
        preferences.edit().remove(StringLookup.get(1195)).apply();
    }
}
