/*
 * Implements the shared part of an OAuth authorization-code sign-in on top of a Volley request
 * queue. The caller opens the login URL with its headers, passes each redirect URL to
 * shouldHandleRedirect, and pulls the one-time code out of a matching URL with
 * tryExtractAuthorizationCode. signIn then enqueues the token-exchange request that the subclass
 * builds in getSignInRequest. Subclasses get the queue, both parameter sets and the preferences
 * through protected fields, and supply the refresh and sign-out logic the interface requires.
 */
package com.welravel.skystore.authentication.provider.common;

import android.content.SharedPreferences;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.welravel.skystore.authentication.provider.OAuthProvider;
import com.welravel.skystore.support.arrow.checks.Preconditions;

import java.util.Map;

import lua.StringLookup;

public abstract class BaseOAuthProvider implements OAuthProviderInternal {
    // Filled in by StringLookup.loadStrings in the static initializer
    private static final String AC_GRANT_TYPE = null;

    private static final String REDIRECT_CODE_PARAM = null;
    private static final String REDIRECT_PATTERN = null;

    protected final RequestQueue requestQueue;
    protected final OAuthProvider.RequestParams loginParams;
    protected final OAuthProvider.RequestParams codeToTokenParams;
    protected final SharedPreferences preferences;

    static {
        StringLookup.loadStrings(BaseOAuthProvider.class, 440);
    }

    public BaseOAuthProvider(RequestQueue requestQueue, OAuthProvider.RequestParams loginParams,
                             OAuthProvider.RequestParams codeToTokenParams, SharedPreferences preferences) {
        // All four dependencies are rejected when null here, so the other methods dereference them
        // without checks.
        Preconditions.checkNotNull(requestQueue);
        Preconditions.checkNotNull(loginParams);
        Preconditions.checkNotNull(codeToTokenParams);
        Preconditions.checkNotNull(preferences);

        this.requestQueue = requestQueue;
        this.loginParams = loginParams;
        this.codeToTokenParams = codeToTokenParams;
        this.preferences = preferences;
    }

    /**
     * Reads the grant type from StringLookup on each call; subclasses may override it to send a
     * different grant type.
     */
    protected String getGrantType() {
        return StringLookup.get(196);
    }


    @Override
    public Map<String, String> getLoginRequestHeaders() {
        return loginParams.requestHeaders;
    }

    @Override
    public String getLoginUrl() {
        return loginParams.url;
    }

    /**
     * Sent in the token exchange, and the same literal is the prefix tested in
     * shouldHandleRedirect, so changing one without the other breaks redirect detection.
     */
    protected String getRedirectUri() {
        return "skystore://auth";
    }

    abstract protected <T> SignInRequest<T> getSignInRequest(String code, OAuthProvider.SuccessCallback successCallback, OAuthProvider.ErrorCallback errorCallback);

    @Override
    public boolean shouldHandleRedirect(String url) {
        // This is a plain prefix test, so the redirect URI followed by "?code=abc" matches, while
        // a null url throws NullPointerException.
        return url.startsWith("skystore://auth");
    }

    @Override
    public void signIn(String code, OAuthProvider.SuccessCallback successCallback, OAuthProvider.ErrorCallback errorCallback) {
        Preconditions.checkNotNull(code);
        Preconditions.checkNotNull(successCallback);
        Preconditions.checkNotNull(errorCallback);

        // Only enqueues the request; the result reaches the callbacks later through the listeners
        // the subclass wires into it.
        requestQueue.add(getSignInRequest(code, successCallback, errorCallback));
    }

    @Override
    public String tryExtractAuthorizationCode(String url) {
        try {
            // A URL without a code parameter gives null, and an opaque URI such as "mailto:x"
            // makes getQueryParameter throw, which is caught, so callers see null in both cases.
            return Uri.parse(url).getQueryParameter("code");
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
            return null;
        }
    }
}
