/*
 * Entry point of the authentication module: getLoginIntent checks its arguments and delegates to
 * WebOAuthActivity, while getProvider builds an OAuth provider for a chosen environment. Creating
 * a provider reads per-environment strings from app resources by name, lets the caller's params
 * override the two URLs, and picks the UK or DE provider from the suffix of the enum name. One
 * Volley request queue backed by OkHttp is created on first use and shared by every provider, and
 * each provider also receives the module's private SharedPreferences.
 */
package com.welravel.skystore.authentication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.OkHttpStack;
import com.android.volley.toolbox.Volley;
import com.welravel.skystore.authentication.provider.OAuthProvider;
import com.welravel.skystore.authentication.provider.common.OAuthProviderInternal;
import com.welravel.skystore.authentication.provider.de.SkyIdOAuthProviderDE;
import com.welravel.skystore.authentication.provider.uk.SkyIdOAuthProviderUK;
import com.welravel.skystore.support.arrow.checks.Preconditions;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import lua.StringLookup;

import okhttp3.OkHttpClient;

/**
 * The public facade class of the authentication module. The module {@link Intent} is obtained by
 * {@link #getLoginIntent(Context, Environment, HashMap, HashMap)}.
 */
public class Module {

    /**
     * Regional environments that can be used by the module.
     */
    public enum Environment {

        PD_UK, DEV_UK, QS_UK, TS_UK, ST_UK, NFT_UK,
        PD_DE, DEV_DE, QS_DE, TS_DE, ST_DE, NFT_DE;

        /**
         * Matching ignores case and the separators '-' and '_', so 'pd-uk', 'PDUK' and 'Pd_Uk' all
         * give PD_UK. Input that matches nothing throws IllegalArgumentException carrying that
         * input.
         */
        public static Environment getEnum(String environment) {
            String safeName = getSafeName(environment);

            for (Environment env : values()) {
                String s = getSafeName(env.toString());

                if (s.equalsIgnoreCase(safeName)) return env;
            }

            throw new IllegalArgumentException(environment);
        }

        private static Pattern spacersPattern = java.util.regex.Pattern.compile("[-_]");

        private static String getSafeName(String s) {
            return spacersPattern.matcher(s).replaceAll("");
        }

        /**
         * These suffix checks cover every constant, since six names end in UK and six end in DE.
         */
        public boolean isUK() {
            return name().endsWith("UK");
        }

        public boolean isDE() {
            return name().endsWith("DE");
        }

        /**
         * Resource names are built from the constant name, so PD_UK looks up the strings
         * authHeader_PD_UK, authenticate_PD_UK and authorize_PD_UK in the app package.
         * getIdentifier gives 0 for a missing name, and getString then throws
         * Resources.NotFoundException.
         */
        OAuthProviderInternal createProvider(SharedPreferences preferences, RequestQueue requestQueue, Context context, HashMap<String, String> params) {
            Resources res = context.getResources();
            int authHeaderId = res.getIdentifier("authHeader_" + name(), "string", context.getPackageName());

            String authenticateURL = res.getString(
                    res.getIdentifier("authenticate_" + name(), "string", context.getPackageName()));

            String authorizeURL = res.getString(
                    res.getIdentifier("authorize_" + name(), "string", context.getPackageName()));

            // One header map is shared by both request specs, so authorize and authenticate always
            // send the same headers.
            Map<String, String> headerParams = new HashMap<String, String>(2);
            headerParams.put("Content-Type", "application/json");
            headerParams.put("Authorization", res.getString(authHeaderId));

            // Only entries that are present with non-null values replace the resource URLs; the
            // headers are never overridden.
            if(params!=null && params.size()>0) {
                if (params.get(AUTHORIZE_KEY) != null)
                    authorizeURL = params.get(AUTHORIZE_KEY);
                if (params.get(AUTHENTICATE_KEY) != null)
                    authenticateURL = params.get(AUTHENTICATE_KEY);
            }

            final OAuthProvider.RequestParams authorize = new OAuthProvider.RequestParams(authorizeURL, headerParams);
            final OAuthProvider.RequestParams authenticate = new OAuthProvider.RequestParams(authenticateURL, headerParams);

            // Any environment that does not end in UK gets the DE provider.
            return isUK() ?
                    new SkyIdOAuthProviderUK(requestQueue, authorize, authenticate, preferences)
                    : new SkyIdOAuthProviderDE(requestQueue, authorize, authenticate, preferences);
        }
    }

    public static final String COUNTRY_UK = null;
    public static final String COUNTRY_GERMANY = null;
    public static final String COUNTRY_AUSTRIA = null;
    private static final String AUTHENTICATE_PREFIX = null;
    private static final String AUTHORIZE_PREFIX = null;
    private static final String AUTH_HEADER_PREFIX = null;

    static {
        StringLookup.init(Module.class,262);
    }

    /**
     * Public mutable keys that createProvider looks up in the caller's params map to find override
     * URLs.
     */
    public static String AUTHORIZE_KEY;
    public static String AUTHENTICATE_KEY;

    private static RequestQueue requestQueue;

    /**
     * Fails fast through Preconditions when context or environment is null. params and extras may
     * be null and are passed through as given.
     */
    public static Intent getLoginIntent(Context context, Environment environment, HashMap<String, String> params, HashMap<String, String> extras) {
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(environment);
      return WebOAuthActivity.getNavigationIntent(context, environment, params, extras);
    }

    public static OAuthProvider getProvider(Context context, Environment environment, HashMap<String, String> params) {
        return getProviderInternal(context, environment, params);
    }

  /**
   * Fetches the shared queue and the preferences on every call, then delegates to the enum, so
   * each call returns a new provider instance.
   */
  static OAuthProviderInternal getProviderInternal(Context context, Environment environment, HashMap<String, String> params) {
    return environment.createProvider(getPreferences(context), getRequestQueue(context), context, params);
  }

    /**
     * The queue is created from the context of the first call and reused afterwards, so later
     * contexts have no effect on it.
     */
    private static RequestQueue getRequestQueue(Context context) {
        if (null == requestQueue)
          requestQueue = Volley.newRequestQueue(context, new OkHttpStack(new OkHttpClient()));
        return requestQueue;
    }

    private static SharedPreferences getPreferences(Context context) {
      // Private-mode preferences under a name from StringLookup; the same name is used for every
      // environment.
      return context.getSharedPreferences(StringLookup.lookup(1727), Context.MODE_PRIVATE);
    }
}
