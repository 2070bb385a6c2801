/*
 * Static helpers that pick the active backend environment and shop from a locally loaded config
 * and read per-environment settings from it. The environment list is loaded once from a file and
 * cached, while the chosen boot URL and shop API key are stored in shared preferences. Most
 * lookups match the stored boot URL, ignoring case, against each environment's boot URL. Getters
 * for auth keys, casting, consent, playback and analytics settings then read fields of the matched
 * environment, some with string-resource fallbacks.
 */
package com.welravel.skystore.core.phenix.devtools.admin;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.AnalyticsHiddenElements;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConvivaHiddenElements;
import com.welravel.skystore.core.phenix.devtools.admin.model.Environment;
import com.welravel.skystore.core.phenix.devtools.admin.model.LocalConfig;
import com.welravel.skystore.core.phenix.devtools.admin.model.Shop;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.sourcepoint.cmplibrary.model.MessageLanguage;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

public class EnvironmentHelper {

    /**
     * Loaded on the first call to getEnvironmentsList and never reloaded, so once set, later calls
     * with other contexts reuse the same list.
     */
    private static LocalConfig LOCAL_CONFIG;

    /**
     * The key is a boot URL; returns its position in the cached list, or -1 when no environment
     * matches or the key is empty.
     */
    static int getEnvironmentIndex(String key) {
        Context context = MainAppModule.mainAppContext();
        Environment environment = getEnvironment(getEnvironmentsList(context), key);

        if (environment != null)
            return getEnvironmentsList(context).indexOf(environment);
        else
            return -1;
    }

    public static Environment getEnvironment(Context context) {
        return getEnvironment(getEnvironmentsList(context), getEnviromentBootUrl());
    }


    /**
     * The first environment whose boot URL equals the key, ignoring case, wins; a null or empty
     * key returns null without scanning.
     */
    public static Environment getEnvironment(List<Environment> environments, String key) {

        if (!android.text.TextUtils.isEmpty(key)) {
            for (Environment env : environments) {
                if (env.getBootUrl().equalsIgnoreCase(key)) {
                    return env;
                }
            }
        }

        return null;
    }

    /**
     * Same result as getEnvironment(context), but when no boot URL is stored it returns null
     * without loading the list.
     */
    private static Environment getEnvironmentForMenuURL(Context context) {
        Environment environment = null;
        String key = getEnviromentBootUrl();

        if (!android.text.TextUtils.isEmpty(key)) {
            environment = getEnvironment(getEnvironmentsList(context), key);
        }

        return environment;
    }

    public static String getEnviromentBootUrl() {
        return SkyPreferencesModule.skyPreferences().getString("endpointBoot", null);
    }

    private static void setEnviromentBootUrl(String bootUrl) {
        SkyPreferencesModule.skyPreferences().addOrUpdateString("endpointBoot", bootUrl);
    }

    /**
     * Defaults to the first shop of the active environment; the stored preference is consulted
     * only when there are two or more environments, so with a single environment its first shop's
     * key is always returned.
     */
    public static String getEnviromentApiKey() {
        Context context = MainAppModule.mainAppContext();
        String shopKey = getActiveEnvironment(context).getShops().get(0).getApiKey();

        if (getEnvironmentsList(context).size() > 1) {
            return SkyPreferencesModule.skyPreferences().getString(StringLookup.lookup(727), shopKey);
        }
        return shopKey;
    }

    private static void setEnviromentApiKey(String apiKey) {
        SkyPreferencesModule.skyPreferences().addOrUpdateString(StringLookup.lookup(727), apiKey);
    }

    public static Shop getShop(Environment environment, String shopKey) {

        for (Shop shop : environment.getShops()) {
            if (shop.getApiKey().equalsIgnoreCase(shopKey)) {
                return shop;
            }
        }

        return null;
    }

    /**
     * An unknown shop makes getShop return null, and indexOf(null) gives -1 unless the list holds
     * a null.
     */
    static int getShopIndex(String environmentKey, String shopKey) {

        Environment environment = getEnvironment(getEnvironmentsList(MainAppModule.mainAppContext()), environmentKey);

        if (environment != null) {
            Shop shop = getShop(environment, shopKey);
            return environment.getShops().indexOf(shop);
        } else {
            return -1;
        }
    }


    /**
     * With a single environment the key always comes from its first shop, so the result then rests
     * on the stored boot URL and that shop's key.
     */
    public static boolean isEnvironmentSelected() {
        return !TextUtils.isEmpty(getEnviromentBootUrl())
                && !TextUtils.isEmpty(getEnviromentApiKey());
    }

    public static void setEnvironment(Environment env, Shop shop) {
        setEnvironment(env.getBootUrl(), shop.getApiKey());
    }

    /**
     * Both preferences are written before a single commit, so the boot URL and key are persisted
     * together.
     */
    public static void setEnvironment(String bootUrl, String apiKey) {
        setEnviromentBootUrl(bootUrl);
        setEnviromentApiKey(apiKey);
        SkyPreferencesModule.skyPreferences().commit();
    }

    /**
     * Yields "name:shop", e.g. environment Staging with shop UK gives Staging:UK; an unmatched
     * boot URL or API key falls back to the customEnv string resource.
     */
    public static String getEnvironmentName(Context context) {
        Environment environment = getEnvironment(context);

        if (environment != null) {
            Shop shop = getShop(environment, getEnviromentApiKey());

            if (shop != null) {
                return String.format("%s:%s", environment.getName(), shop.getName());
            }
        }

        return MainAppModule.resources().getString(R.string.customEnv);
    }

    /**
     * Unlike getEnvironment, an unset or unknown boot URL falls back to the first environment in
     * the list instead of null.
     */
    public static Environment getActiveEnvironment(Context context) {
        int envIndex = getEnvironmentIndex(getEnviromentBootUrl());

        if (envIndex < 0)
            envIndex = 0;

        return getEnvironmentsList(context).get(envIndex);
    }

    public static ArrayList<Environment> getEnvironmentsList(Context context) {

        if (LOCAL_CONFIG == null) {
            LOCAL_CONFIG = LocalConfig.loadFromFile(context);
        }

        return LOCAL_CONFIG.environments;
    }

    /**
     * Only when the config holds exactly one environment does it store that environment with its
     * first shop and return true; otherwise nothing is written.
     */
    public static boolean setDefaultEnvironment(Context context) {
        if (getEnvironmentsList(context).size() == 1) {
            Environment environment = getEnvironmentsList(context).get(0);
            EnvironmentHelper.setEnvironment(environment, environment.getShops().get(0));
            return true;
        }

        return false;
    }

    public static boolean isDebug() {
        return false;
    }

    /**
     * Only the Release auth type selects the production string; a missing environment or auth type
     * counts as Release, and any other type selects the debug string.
     */
    public static String getSkyIdAuth(Context context) {
        int resId;

        Environment.AuthType type;

        Environment environment = getEnvironmentForMenuURL(context);

        if (environment != null && environment.getAuthType() != null)
            type = environment.getAuthType();
        else
            type = Environment.AuthType.Release;

        switch (type) {
            case Release:
                resId = R.string.sky_id_authorization_prod;
                break;
            default:
                resId = R.string.sky_id_authorization_debug;
        }

        return context.getResources().getString(resId);
    }

    /**
     * This and the following getters read from the environment matched by the stored boot URL, not
     * the index-0 fallback used by getActiveEnvironment.
     */
    public static String getChromecastAppId(Context context) {
        return getEnvironment(context).getChromecastAppId();
    }

    public static String getPlayerName(Context context) {
        return getEnvironment(context).getConviva().getPlayerName();
    }

    public static boolean getCmpEnabled(Context context) {
        return getEnvironment(context).getCmpEnabled();
    }

    public static String getCmpPropertyName(Context context) {
        return getEnvironment(context).getCmpPropertyName();
    }

    public static int getCmpAccountId(Context context) {
        return getEnvironment(context).getCmpAccountId();
    }

    public static String getCmpPmId(Context context) {
        return getEnvironment(context).getCmpPmId();
    }

    public static int getCmpPropertyId(Context context) {
        return getEnvironment(context).getCmpPropertyId();
    }

    public static MessageLanguage getCmpMessageLanguage(Context context) {
        return getEnvironment(context).getCmpMessageLanguage();
    }

    public static long getRenewLicenseBeforeEnding(Context context) {
        return getEnvironment(context).getRenewLicenseBeforeEnding();
    }

    public static long getPlaybackResume(Context context) {
        return getEnvironment(context).getPlaybackResume();
    }

    /**
     * Matches names ignoring case and skips entries with a null name; no environment or no
     * hidden-element list means nothing is hidden.
     */
    public static boolean isHiddenAnalyticsElement(String elementName, Context context) {
        Environment environment = getEnvironment(context);
        if (environment != null && environment.getAnalyticsHiddenElements() != null) {
            for (AnalyticsHiddenElements element : environment.getAnalyticsHiddenElements()) {
                if (element.getName() != null && element.getName().equalsIgnoreCase(elementName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isHiddenConvivaElement(String elementName, Context context) {
        Environment environment = getEnvironment(context);
        if (environment != null) {
            for (ConvivaHiddenElements element : environment.getConvivaHiddenElements()) {
                if (element.getName() != null && element.getName().equalsIgnoreCase(elementName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Optional<String> getEnvironmentLabelOverride(Context context) {
        return getActiveEnvironment(context).getLabelOverride();
    }

    /**
     * Starts from the ic_stat_custom drawable and replaces it with the drawable named by the
     * selected environment's icon, looked up by name in this app's package; a lookup exception
     * keeps the default.
     */
    static int getEnvironmentStatusIcon(Context context) {
        Resources resources = context.getResources();
        String iconName = null;

        if (EnvironmentHelper.isEnvironmentSelected()) {
            String endpoint = EnvironmentHelper.getEnviromentBootUrl();

            Environment environment = EnvironmentHelper.getEnvironment(EnvironmentHelper.getEnvironmentsList(context), endpoint);
            if (environment != null) {
                iconName = environment.getIcon();
            }

        }

        int icon = R.drawable.ic_stat_custom;

        if (iconName != null) {
            try {
                icon = resources.getIdentifier(iconName, "drawable", context.getPackageName());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return icon;
    }

    static int getEnvironmentIcon() {
        return R.drawable.ic_launcher;
    }

    /**
     * With no matched environment the value comes from the customer_key string resource instead.
     */
    public static String getConvivaCustomerKey(Context context) {
        Environment environment = getEnvironment(context);
        return environment != null ? environment.getConviva().getKey()
                                   : context.getResources().getString(R.string.customer_key);
    }

    /**
     * Falls back to the service_url string resource when no environment matches.
     */
    public static String getConvivaServiceURL(Context context) {
        Environment environment = getEnvironment(context);
        return environment != null ? environment.getConviva().getOverrideUrl()
                                   : context.getResources().getString(R.string.service_url);
    }

    /**
     * Same type selection as getCCType: only Release, or a missing environment or type, picks the
     * production key.
     */
    public static String getCCAuthKey(Context context) {
        int resId;

        Environment.CCType type;

        Environment environment = getEnvironmentForMenuURL(context);

        if (environment != null && environment.getCcType() != null)
            type = environment.getCcType();
        else
            type = Environment.CCType.Release;

        switch (type) {
            case Release:
                resId = R.string.concurrency_signature_key_prod;
                break;
            default:
                resId = R.string.concurrency_signature_key_debug;
        }

        return context.getResources().getString(resId);
    }
    /**
     * Uses getCCType, so it chooses prod or debug the same way as getCCAuthKey.
     */
    public static String getCCAuthName(Context context) {
        int resId;

        Environment.CCType type=getCCType(context);

        switch (type) {
            case Release:
                resId = R.string.concurrency_signature_name_prod;
                break;
            default:
                resId = R.string.concurrency_signature_name_debug;
        }

        return context.getResources().getString(resId);
    }

    /**
     * Falls back to Release when no environment matches the stored boot URL or the matched one has
     * no CC type.
     */
    private static Environment.CCType getCCType(Context context){
        Environment.CCType type;

        Environment environment = getEnvironmentForMenuURL(context);

        if (environment != null && environment.getCcType() != null)
            type = environment.getCcType();
        else
            type = Environment.CCType.Release;

        return type;
    }
}
