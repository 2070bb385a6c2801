/*
 * Answers endpoint lookups for the rest of the app from values stored in SkyPreferences, most of
 * them under keys written by SkyPreferencesUrlPopulator. Each getter reads its key with a null
 * default, so an endpoint that was never stored comes back as null. Some URLs come instead from
 * the active Environment that EnvironmentHelper returns for the app context. The two search
 * methods append a UTF-8 URL-encoded query to the stored base, and pdpUrl appends its argument as
 * given.
 */
package com.welravel.skystore.core.model.url;

import android.text.TextUtils;

import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.devtools.admin.model.Environment;
import com.welravel.skystore.support.preferences.SkyPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import lua.StringLookup;

public class SkyResourcesUrlProvider implements SkyUrlProvider {

    private final SkyPreferences skyPreferences;

    public SkyResourcesUrlProvider(SkyPreferences skyPreferences) {
        this.skyPreferences = skyPreferences;
    }


    @Override
    public String linkSkyAccountUrl() {
        return skyPreferences.getString("endpointlinkskyaccount", null);
    }

    @Override
    public String mySkyAccountUrl() {
        return skyPreferences.getString("endpointmyskyaccount", null);
    }

    /**
     * Concatenates with no separator, so the stored base must already end where the query goes.
     * For example, base "…/search?q=" and query "a b" give "…/search?q=a+b". If the key is unset,
     * Java string concatenation makes the result start with the text "null".
     */
    @Override
    public String searchUrl(String query) {

        try {
            return skyPreferences.getString("endpointsearch", null) + URLEncoder.encode(query, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // this exception will never really be thrown by this API.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String searchSuggestUrl(String query) {
        try {
            return skyPreferences.getString("endpointsearchsuggestions", null) + URLEncoder.encode(query, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // this exception will never really be thrown by this API.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String pdpUrl(String href) {
        // The href is appended without encoding, unlike the search queries.
        return skyPreferences.getString("endpointBasePdp", null) + href;
    }

    @Override
    public String authenticateUrl() {
        return skyPreferences.getString("signIn", null);
    }

    /**
     * Splits the comma-separated list stored under mylibraryEndpointList, so "a,b" gives [a, b]. A
     * null or empty value gives an empty array. String.split drops trailing empty strings, so
     * "a,b," also gives two entries, while ",a" gives an empty first entry.
     */
    @Override
    public String[] myLibraryUrls() {
        String urls = skyPreferences.getString("mylibraryEndpointList", null);

        return (!TextUtils.isEmpty(urls)) ? urls.split(",") : new String[0];
    }

    @Override
    public String signOutUrl() {
        return skyPreferences.getString("signIn", null);
    }

    @Override
    public String ratingsUrl() {
        return skyPreferences.getString(StringLookup.get(793), null);
    }

    @Override
    public String adultPin() {
        return skyPreferences.getString(StringLookup.get(1922), null);
    }

    @Override
    public String transactPinSetUrl() {
        return skyPreferences.getString("endpointpaymentpinset", null);
    }

    @Override
    public String transactPinGetUrl() {
        return skyPreferences.getString("endpointpaymentpinset", null);
    }

    @Override
    public String transactPinRecover() {
        return skyPreferences.getString("endpointpaymentpinrecover", null);
    }

    /**
     * This URL and the other Environment-based ones come from the active environment at call time,
     * not from the menu config.
     */
    @Override
    public String transactPinValidateUrlNew() {
        return getActiveEnvironment().getTransactPinCheckUrl();
    }

    @Override
    public String adultPinSet() {
        return skyPreferences.getString("endpointadultpinset", null);
    }

    @Override
    public String adultPinRecover() {
        return skyPreferences.getString("endpointadultpinrecover", null);
    }

    @Override
    public String adultPinValidateUrlNew() {
        return getActiveEnvironment().getAdultPinCheckUrl();
    }

    @Override
    public String skyUserInfoUrl() {
        return skyPreferences.getString("endpointuserinfo", null);
    }

    @Override
    public String deviceStatusUrl() {
        return skyPreferences.getString("endpointDeviceStatus", null);
    }

    @Override
    public String emailUsUrl() {
        return skyPreferences.getString("ENDPOINT_EMAIL_US", null);
    }

    @Override
    public String hdDeviceListUrl() {
        return skyPreferences.getString("endpointHdDevicesList", null);
    }

    @Override
    public String createDeviceUrl() {
        return skyPreferences.getString("endpointcreatedevice", null);
    }

    @Override
    public String skyUserSession() {
        return skyPreferences.getString("endpointusersession", null);
    }

    @Override
    public String pendingActionsUrl() {
        return skyPreferences.getString("endpointuseractions", null);
    }

    @Override
    public String paymentInfoUrl() {
        // Neither this key nor endpointmpp, endpointMenu, completePaymentAccountSetup or htmllabel
        // is written by SkyPreferencesUrlPopulator. Each stays null until something stores a value
        // under that key.
        return skyPreferences.getString("endpointmppinfo", null);
    }

    @Override
    public String maintenancePageUrl() {
        return getActiveEnvironment().getMaintenanceUrl();
    }

    @Override
    public String mppPaymentSetupUrl() {
        return skyPreferences.getString("endpointmpp", null);
    }

    @Override
    public String skyUserPreferences() {
        return skyPreferences.getString("endpointuserpreferences", null);
    }

    @Override
    public String menuUrl() {
        return skyPreferences.getString("endpointMenu", null);
    }

    @Override
    public String getCompletePaymentAccountSetupEndpoint() {
        return skyPreferences.getString("completePaymentAccountSetup", null);
    }

    @Override
    public String dynamicLabelsUrl() {
        return skyPreferences.getString("htmllabel", null);
    }

    /**
     * Looked up on every call with no caching, so each Environment-based getter reflects whichever
     * environment is active at that moment.
     */
    @Override
    public Environment getActiveEnvironment() {
        return EnvironmentHelper.getActiveEnvironment(MainAppModule.mainAppContext());
    }

    @Override
    public String getTrackYourOrderUrl() {
        return getActiveEnvironment().getTrackYourOrderUrl();
    }
}
