/*
 * Runs sign-in, session refresh and sign-out through a Volley RequestQueue and reports their
 * outcomes as local broadcasts. signIn and refreshSession both go through internalSignIn, which
 * sends an authentication request. On success it chains into a user-info fetch and then
 * notifySuccess; on failure it goes to notifyFailure, which signs out locally before broadcasting.
 * A refresh flag carried down the chain picks the broadcast action, and it decides whether
 * navigation is rebooted and sign-in analytics fired. Sign-out sends a DELETE request and clears
 * local state in either response callback.
 */
package com.welravel.skystore.services;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.welravel.skystore.authentication.provider.OAuthProvider;
import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.SkyAuthenticationRequest;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.module.model.analytics.AnalyticsLogger;
import com.welravel.skystore.core.module.model.request.PostRequestFactoryModule;
import com.welravel.skystore.core.util.CookieUtils;
import com.welravel.skystore.models.user.details.UserInfoDto;
import com.welravel.skystore.services.platform.user.details.GetUserInfo;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.StringUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.util.HashMap;

import lua.StringLookup;

import static com.welravel.skystore.support.arrow.checks.Preconditions.checkArgument;
import static com.welravel.skystore.support.arrow.checks.Preconditions.checkNotNull;

public class SessionManager {

    public static final String SUCCESS_USER_INFO_EXTRA = null;

    public static final String ERROR_EXTRA = null;

    public static final String LOGIN_COMPLETION_ACTION = null;

    public static final String SUCCESS_SESSION_COOKIE_EXTRA = null;

    public static final String SESSION_REFRESH_COMPLETION_ACTION = null;

    private final RequestQueue requestQueue;

    private final ObjectMapper objectMapper;

    private final SkyUrlProvider urlProvider;

    private final HeaderProvider headerProvider;

    private final AnalyticsLogger analyticsLogger;

    private final SkyPreferences skyPreferences;

    private final OAuthProvider oAuthProvider;

    static {
        StringLookup.init(SessionManager.class, 557);
    }

    /**
     * Every dependency is checked for null before any field is set, so a bad argument fails
     * construction outright.
     */
    public SessionManager(final SkyPreferences skyPreferences, final ObjectMapper objectMapper, final HeaderProvider headerProvider,
                          final RequestQueue requestQueue, final SkyUrlProvider urlProvider, final AnalyticsLogger analyticsLogger,
                          final OAuthProvider oAuthProvider) {
        checkNotNull(skyPreferences);
        checkNotNull(objectMapper);
        checkNotNull(headerProvider);
        checkNotNull(requestQueue);
        checkNotNull(urlProvider);
        checkNotNull(analyticsLogger);
        checkNotNull(oAuthProvider);

        this.skyPreferences = skyPreferences;
        this.objectMapper = objectMapper;
        this.headerProvider = headerProvider;
        this.requestQueue = requestQueue;
        this.urlProvider = urlProvider;
        this.analyticsLogger = analyticsLogger;
        this.oAuthProvider = oAuthProvider;
    }

    private void internalSignIn(final Context context, String sessionCookie, final boolean refresh) {
        // The refresh flag is captured by both lambdas so it follows the response to the next
        // step, and the session cookie passed on is the value the authentication request yields,
        // not the input.
        final Request<String> authRequest = new SkyAuthenticationRequest(objectMapper, headerProvider, urlProvider.authenticateUrl(), sessionCookie, it -> continueByGettingUserInfo(context,
                it, refresh), it -> notifyFailure(context, it, refresh));
        // The method returns as soon as the request is queued, and the callbacks run later when
        // the response is delivered.
        requestQueue.add(authRequest);
    }

    private void continueByGettingUserInfo(final Context context, final String sessionCookie, final boolean sessionRefresh) {
        // The user info is fetched with a no-cache strategy, so the profile comes from the server
        // for this session rather than from an earlier cached response.
        final GetUserInfo getUserInfo = new GetUserInfo(urlProvider.skyUserInfoUrl(), requestQueue,
                GetUserInfo.getGetUserInfoRequestFactory(objectMapper, headerProvider, CacheStrategyModule.noCacheStrategy()));
        getUserInfo.execute(it -> {
            notifySuccess(context, sessionCookie, it, sessionRefresh);
        }, it -> {
            // A user-info failure still counts as a successful sign-in because authentication
            // already passed, so receivers must accept a null userInfo extra.
            notifySuccess(context, sessionCookie, null, sessionRefresh);
        });
    }

    public void signIn(final Context context, final String comscoreId) {
        checkNotNull(context);
        // A null, empty or blank id fails here before any request is queued; otherwise it is sent
        // as the session cookie with refresh set to false.
        checkArgument(Strings.isNotBlank(comscoreId));
        internalSignIn(context, comscoreId, false);
    }

    private void notifySuccess(final Context context, final String sessionCookie, final UserInfoDto userInfo, final boolean sessionRefresh) {
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        final Intent intent = new Intent();
        // For example, refreshSession passes true and yields the refresh action, while signIn
        // passes false and yields the login action.
        intent.setAction(sessionRefresh ? "sessionRefreshCompleted.action" : "loginCompleted.action");

        intent.putExtra("userInfo.resultSuccess.extra", userInfo);
        intent.putExtra("sessionCookie.resultSuccess.extra", sessionCookie);
        localBroadcastManager.sendBroadcast(intent);
        // Only a full login reboots navigation and fires sign-in analytics, and a refresh just
        // broadcasts, leaving the current screen in place.
        if (!sessionRefresh) {
            NavigationController.getInstance().bootAndNavigation();
            analyticsLogger.fireAnalyticsSignInComplete();
        }
    }

    private void notifyFailure(final Context context, final VolleyError error, final boolean sessionRefresh) {
        // Local state is cleared before the broadcast is sent, without sign-out analytics, for
        // both login and refresh failures.
        internalSignOut(false);
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        final Intent intent = new Intent();
        intent.setAction(sessionRefresh ? "sessionRefreshCompleted.action" : "loginCompleted.action");
        // The failure broadcast carries only the error, with no user info or cookie extras.
        intent.putExtra("loginError.extra", error);
        localBroadcastManager.sendBroadcast(intent);
    }

    public void refreshSession(final Context context) {
        checkNotNull(context);

        // The refreshed access token re-enters the sign-in chain as the session cookie with
        // refresh set, and a token failure skips authentication and goes straight to
        // notifyFailure.
        oAuthProvider.refreshToken(accessToken -> {
            internalSignIn(context, accessToken, true);
        }, error -> {
            notifyFailure(context, error, true);
        });
    }

    private void apiSignOut() {

        final String casBaseUrlToken = StringLookup.get(1696);
        final String signOutUrl = urlProvider.signOutUrl();

        final HashMap<String, String> formatTokenValues = new HashMap<>();

        try {
            final URI uri = new URI(signOutUrl);
            final String domainUrl = uri.getScheme() + "://" + uri.getHost();
            formatTokenValues.put(casBaseUrlToken, domainUrl);
            // The template is read from preferences under "signOut"; if it is missing, null goes
            // to the template helper, and any exception that causes is caught below.
            final String stringTemplate = skyPreferences.getString("signOut", null);
            final String endpointSignOutUrl = StringUtils.stringFromTemplatedString(stringTemplate, formatTokenValues);
            // Success and error both end in internalSignOut(true), so local sign-out happens
            // whatever the server replies.
            final Request<?> request = PostRequestFactoryModule.signOutRequestFactory().createRequest(endpointSignOutUrl, Request.Method.DELETE, null
                    , it -> internalSignOut(true), error -> internalSignOut(true));
            requestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            // A malformed signOutUrl or any other exception while building the request still leads
            // to a local sign-out, so the user is not left signed in.
            internalSignOut(true);
        }

    }

    private void internalSignOut(final boolean fireAnalytics) {
        // The flag is false on the failure path and true on sign-out paths; analytics are logged
        // before the cookies and the OAuth session are cleared.
        analyticsLogger.fireAnalyticsSignOut(fireAnalytics);
        CookieUtils.clearAllCookies();
        oAuthProvider.signOut();
        NavigationController.getInstance().bootAndNavigation();
    }

    /**
     * Only the server call starts here; local state is cleared in its response callbacks, or at
     * once if the request cannot be built.
     */
    public void signOut() {
        apiSignOut();
    }

}
