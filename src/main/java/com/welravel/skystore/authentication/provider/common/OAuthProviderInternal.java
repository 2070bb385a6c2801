package com.welravel.skystore.authentication.provider.common;

import com.welravel.skystore.authentication.provider.OAuthProvider;

import java.util.Map;

/**
 * The provider as the web login sees it: its login page, the redirect that carries the
 * authorization code, and the exchange of that code for an access token.
 */
public interface OAuthProviderInternal extends OAuthProvider {

    Map<String, String> getLoginRequestHeaders();

    String getLoginUrl();

    boolean shouldHandleRedirect(String url);

    String tryExtractAuthorizationCode(String url);

    void signIn(String code, OAuthProvider.SuccessCallback successCallback, OAuthProvider.ErrorCallback errorCallback);
}
