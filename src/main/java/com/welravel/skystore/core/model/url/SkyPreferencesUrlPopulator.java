/*
 * Copies endpoint URLs from a menu response's config map into SkyPreferences under fixed
 * preference keys. populateWithMenu calls populateConfigItem once per endpoint, pairing a
 * preference key with a config key or reusing one key for both. On a hit, the config item's
 * endpoint is written with addOrUpdateString. On a miss, an error is logged and the stored value
 * is left as it was. The static block runs StringLookup.initStrings for this class when the class
 * is initialised.
 */
package com.welravel.skystore.core.model.url;

import com.welravel.skystore.core.model.vo.client.ConfigItemVO;
import com.welravel.skystore.core.model.vo.client.MenuContentVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;

import java.util.List;

import lua.StringLookup;

public class SkyPreferencesUrlPopulator implements SkyUrlPopulator {

    private static final String TAG = null;

    private final SkyPreferences skyPreferences;

    static {
        StringLookup.initStrings(SkyPreferencesUrlPopulator.class, 593);
    }

    public SkyPreferencesUrlPopulator(SkyPreferences mSkyPreferences) {
        skyPreferences = mSkyPreferences;
    }

    /**
     * Shorthand for when the preference key and the config key are the same string, as with
     * "ENDPOINT_EMAIL_US".
     */
    private void populateConfigItem(String preferenceKey, MenuContentVO menuRootVO) {
        populateConfigItem(preferenceKey, preferenceKey, menuRootVO);
    }

    /**
     * Returns false without logging when the menu has no config map, and false with an error log
     * when the key is absent. It returns true only after writing. An item whose endpoint is null
     * still returns true and passes that null to addOrUpdateString.
     */
    private boolean populateConfigItem(String preferenceKey, String configKey, MenuContentVO menuRootVO) {

        if (menuRootVO.getConfigs() == null) {
            return false;
        }

        final ConfigItemVO configItemVO = menuRootVO.getConfigs().get(configKey);

        if (configItemVO != null) {
            String endpoint = configItemVO.getEndpoint();
            skyPreferences.addOrUpdateString(preferenceKey, endpoint);
            return true;
        } else {
            Log.e(TAG, String.format(StringLookup.get(1768), preferenceKey, configKey));
            return false;
        }
    }

    /**
     * Tries the config keys in list order and stops at the first hit, so earlier keys win. Each
     * miss before the hit still logs an error, and an empty list returns false.
     */
    private boolean populateConfigItem(String preferenceKey, List<String> configKeys, MenuContentVO menuRootVO) {
        for (String configKey : configKeys) {
            if (populateConfigItem(preferenceKey, configKey, menuRootVO)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void populateWithMenu(MenuContentVO menuContentVO) {
        // The calls are independent and their results are ignored, so a missing config key only
        // skips that one endpoint and the rest are still stored.
        populateConfigItem("mylibraryEndpointList", menuContentVO);
        populateConfigItem("endpointsearch", "search", menuContentVO);
        populateConfigItem("endpointsearchsuggestions", "searchAutocomplete", menuContentVO);
        populateConfigItem(StringLookup.get(793), "ratings", menuContentVO);
        populateConfigItem("endpointcreatedevice", "createDevice", menuContentVO);
        populateConfigItem("endpointuseractions", "userActions", menuContentVO);
        populateConfigItem(StringLookup.get(1922), "adultPinSync", menuContentVO);
        populateConfigItem("endpointadultpinset", "adultPinSet", menuContentVO);
        populateConfigItem("endpointadultpinrecover", "adultPinRecover", menuContentVO);
        populateConfigItem("endpointpaymentpinset", "transactionPinSet", menuContentVO);
        populateConfigItem("endpointpaymentpinrecover", "transactionPinRecover", menuContentVO);
        populateConfigItem("endpointuserinfo", "userInfo", menuContentVO);
        populateConfigItem("endpointusersession", "session", menuContentVO);
        populateConfigItem("endpointuserpreferences", "userPreferences", menuContentVO);
        // From here down to signOut, and again for syncEntitlementsDate, the config key is the
        // ContentType's nav id rather than a literal.
        populateConfigItem(StringLookup.lookup(1365), ContentType.ConfigurationAuthenticate.getNavId(), menuContentVO);
        populateConfigItem("authorize", ContentType.ConfigurationAuthorize.getNavId(), menuContentVO);
        populateConfigItem("signIn", ContentType.ConfigurationSignIn.getNavId(), menuContentVO);
        populateConfigItem("signOut", ContentType.ConfigurationSignOut.getNavId(), menuContentVO);
        populateConfigItem("endpointlinkskyaccount", "linkAccount", menuContentVO);
        populateConfigItem("endpointResync", "resync", menuContentVO);
        populateConfigItem("endpointmyskyaccount", "updateAccountDetails", menuContentVO);
        populateConfigItem("endpointDeviceStatus", "deviceStatus", menuContentVO);
        populateConfigItem("ENDPOINT_EMAIL_US", menuContentVO);
        populateConfigItem("endpointHdDevicesList", "structuredContent", menuContentVO);
        populateConfigItem("endpointBasePdp", "deepLinkPdp", menuContentVO);
        populateConfigItem("updatePlaybackPosition", "updatePlaybackPosition", menuContentVO);
        populateConfigItem("syncEntitlementsDate", ContentType.ConfigurationEntitlementsSync.getNavId(), menuContentVO);
    }

}
