/*
 * Keeps the app's single account manager and works out the extra query parameters sent during
 * authentication. Both paths read the stored authenticate and authorize preferences into a map. In
 * the DE environment the user's country is fetched once from the user session service, reduced to
 * AT or DE and cached in a static field. Later calls reuse the cached country, and the result
 * reaches the caller only through the callback. skyAccountManager() builds a session manager and
 * the account manager on its first call, registers listeners and returns that same instance
 * afterwards.
 */
package com.welravel.skystore.core.module.controller;

import android.accounts.AccountManager;
import android.content.Context;

import com.android.volley.VolleyError;
import com.welravel.skystore.authentication.Module;
import com.welravel.skystore.authentication.Module.Environment;
import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.account.SkyStoreAccountManager;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.models.user.authentication.UserSessionDto;
import com.welravel.skystore.services.AsyncTransaction;
import com.welravel.skystore.services.SessionManager;
import com.welravel.skystore.services.platform.user.authentication.GetUserSessionInfo;
import com.welravel.skystore.support.arrow.strings.Strings;

import java.util.HashMap;

import lua.StringLookup;

public class AccountManagerModule {

    /**
     * Built once by skyAccountManager() and shared by every caller for the life of the process.
     */
    private static SkyAccountManager skyAccountManager;
    private static GetUserSessionInfo platformOperation;

    /**
     * Holds AT or DE once a session lookup succeeds; while it is null or empty, a DE environment
     * triggers a lookup.
     */
    private static String authenticationQueryExtra_currentLocale;
    private static String AUTHENTICATE_KEY;
    private static String AUTHORIZE_KEY;
    /**
     * Key under which the country code goes into the extra params map; it is assigned by the
     * static initializer.
     */
    private static String COUNTRY_KEY;

    static {
        // Assigns the static string fields of this class
        StringLookup.initStaticStrings(AccountManagerModule.class, 392);
    }

    /**
     * Receives the preference map and the country map; the second argument is null when no country
     * is known or the lookup failed.
     */
    public interface AuthenticationQueryExtraParamsCallback {
        public void ready(HashMap<String, String> authenticationDtoParamsFilteredBySky, HashMap<String, String> authenticationQueryExtraParams);
    }

    private static AccountManager accountManager() {
        return AccountManager.get(MainAppModule.mainAppContext());
    }

    /**
     * Relies on Environment.getEnum recognising the name of the environment that EnvironmentHelper
     * reports as active.
     */
    public static Environment getAuthenticationEnvironment(Context applicationContext) {
        return Environment.getEnum(EnvironmentHelper.getActiveEnvironment(applicationContext).getName());
    }

    /**
     * Calls back at once on the caller's thread when the country is cached or not needed, and
     * otherwise only when the session request ends, so callers must not assume the callback has
     * run when this returns.
     */
    public static void getAuthenticationQueryExtraParamsAsync(final Environment authenticationEnvironment, final AuthenticationQueryExtraParamsCallback authenticationQueryExtraParmsCallback) {
        final HashMap<String, String> authenticationDtoParamsFilteredBySky = new HashMap<String, String>();
        // A missing preference is stored as a null value, so both keys are always present in the
        // map.
        authenticationDtoParamsFilteredBySky.put(Module.AUTHENTICATE_KEY, SkyPreferencesModule.skyPreferences().getString(StringLookup.lookup(1365), null));
        authenticationDtoParamsFilteredBySky.put(Module.AUTHORIZE_KEY, SkyPreferencesModule.skyPreferences().getString("authorize", null));

        final HashMap<String, String> authenticationQueryExtraParams = new HashMap<String, String>();
        // If Environment is DE and we do not yet know the currentLocale of User, then ask getUserSession
        if (authenticationEnvironment.isDE() && Strings.isNullOrEmpty(authenticationQueryExtra_currentLocale)) {
            String getUserSessionUrl = SkyUrlProviderModule.skyUrlProvider().skyUserSession();
            // The request object is kept after its first use, so later DE calls, such as a retry
            // after a failure, reuse it.
            if (platformOperation == null) {
                platformOperation = new GetUserSessionInfo(getUserSessionUrl, RequestQueueModule.requestQueue(), GetUserSessionInfo.getGetUserSessionInfoRequestFactory(ObjectMapperModule.objectMapper(), HeaderProviderModule.authenticatedHeaderProvider(), CacheStrategyModule.noCacheStrategy()));
            }

            platformOperation.execute(new AsyncTransaction.SuccessCallback<UserSessionDto>() {
                @Override
                public void onSuccess(UserSessionDto result) {
                    String currentLocale = result.getContent().getCurrentLocale();
                    final String currentLocationCountryCode;
                    // Anything other than AT in any case maps to DE: at gives AT, de_DE gives DE,
                    // and a null locale gives DE because equalsIgnoreCase(null) is false.
                    if ("AT".equalsIgnoreCase(currentLocale)) {
                        currentLocationCountryCode = "AT";
                    } else {
                        currentLocationCountryCode = "DE";
                    }
                    // Caching sends later calls down the second branch, which passes the stored
                    // country for any environment, not only DE.
                    authenticationQueryExtra_currentLocale = currentLocationCountryCode;
                    authenticationQueryExtraParams.put(COUNTRY_KEY, currentLocationCountryCode);
                    authenticationQueryExtraParmsCallback.ready(authenticationDtoParamsFilteredBySky, authenticationQueryExtraParams);
                }

            }, new AsyncTransaction.ErrorCallback() {
                // The cache is left empty, so the next DE call asks the session service again.
                @Override
                public void onError(VolleyError error) {
                    // Upon failure no country params are sent
                    authenticationQueryExtraParmsCallback.ready(authenticationDtoParamsFilteredBySky, null);
                }
            });
            // We already have the currentLocale, so send it immediately
        } else if (!Strings.isNullOrEmpty(authenticationQueryExtra_currentLocale)) {
            authenticationQueryExtraParams.put(COUNTRY_KEY, authenticationQueryExtra_currentLocale);
            authenticationQueryExtraParmsCallback.ready(authenticationDtoParamsFilteredBySky, authenticationQueryExtraParams);
            // We do not have a currentLocale, so no authenticationQueryExtraParams (country) to send.
        } else {
            // Reached when the environment is not DE and no country has been cached yet.
            authenticationQueryExtraParmsCallback.ready(authenticationDtoParamsFilteredBySky, null);
        }
    }

    /**
     * Synchronized so that concurrent first calls build and register only one manager; the
     * preference map is rebuilt on every call but used only when the manager is created.
     */
    public static synchronized SkyAccountManager skyAccountManager() {
        final HashMap<String, String> authenticationDtoParamsFilteredBySky = new HashMap<String, String>();
        authenticationDtoParamsFilteredBySky.put(Module.AUTHENTICATE_KEY, SkyPreferencesModule.skyPreferences().getString(StringLookup.lookup(1365), null));
        authenticationDtoParamsFilteredBySky.put(Module.AUTHORIZE_KEY, SkyPreferencesModule.skyPreferences().getString("authorize", null));

        if (skyAccountManager == null) {
            // Analytics is configured before the logger and tracker are fetched for the two
            // managers.
            AnalyticsModule.setAnalyticsConfig();
            // The authentication provider is chosen from the active environment and the
            // authenticate and authorize values read at first creation.
            final SessionManager sessionManager =
                    new SessionManager(
                            SkyPreferencesModule.skyPreferences(),
                            ObjectMapperModule.objectMapper(),
                            HeaderProviderModule.authenticatedHeaderProvider(),
                            RequestQueueModule.requestQueue(),
                            SkyUrlProviderModule.skyUrlProvider(),
                            AnalyticsModule.analyticsLogger(),
                            Module.getProvider(MainAppModule.mainAppContext(), getAuthenticationEnvironment(MainAppModule.mainAppContext()), authenticationDtoParamsFilteredBySky));

            skyAccountManager = new SkyStoreAccountManager(
                    MainAppModule.mainAppContext(),
                    accountManager(),
                    SkyPreferencesModule.skyPreferences(),
                    RequestQueueModule.requestQueue(),
                    SkyUrlProviderModule.skyUrlProvider(),
                    AnalyticsModule.analytics(),
                    sessionManager,
                    ToasterModule.skyToaster());
            // The one manager hears the login screen's and the session's broadcasts while the app runs.
            skyAccountManager.registerListeners();
        }

        return skyAccountManager;
    }
}
