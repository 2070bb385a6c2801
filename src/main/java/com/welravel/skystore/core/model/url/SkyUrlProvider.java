/*
 * Declares the endpoint lookups the app uses. Most are getters that return a full URL. Two build a
 * search URL from a query, one builds a product page URL from an argument, myLibraryUrls returns
 * several URLs at once, and getActiveEnvironment exposes environment-specific settings.
 * SkyResourcesUrlProvider reads these from SkyPreferences or from the active Environment.
 */
package com.welravel.skystore.core.model.url;

import com.welravel.skystore.core.phenix.devtools.admin.model.Environment;

public interface SkyUrlProvider {

    String linkSkyAccountUrl();

    String mySkyAccountUrl();

    String searchUrl(String query);

    /**
     * SkyResourcesUrlProvider names this parameter href and appends it unencoded to the stored
     * base.
     */
    String pdpUrl(String assetCode);

    String authenticateUrl();

    String[] myLibraryUrls();

    String signOutUrl();

    String ratingsUrl();

    String adultPin();

    String transactPinSetUrl();

    String transactPinGetUrl();

    String transactPinRecover();

    String transactPinValidateUrlNew();

    String adultPinSet();

    String adultPinRecover();

    String adultPinValidateUrlNew();

    String skyUserInfoUrl();

    String searchSuggestUrl(String query);

    String deviceStatusUrl();

    String emailUsUrl();

    String hdDeviceListUrl();

    String createDeviceUrl();

    String skyUserSession();

    String pendingActionsUrl();

    String paymentInfoUrl();

    String maintenancePageUrl();

    String mppPaymentSetupUrl();

    String skyUserPreferences();

    String menuUrl();

    String getCompletePaymentAccountSetupEndpoint();

    String dynamicLabelsUrl();

    Environment getActiveEnvironment();

    String getTrackYourOrderUrl();
}
