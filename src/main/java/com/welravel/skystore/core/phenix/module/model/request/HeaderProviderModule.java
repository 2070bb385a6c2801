/*
 * Builds the header providers that request classes attach to outgoing calls. Each public factory
 * creates new objects on every call and reads the application context, preferences and environment
 * settings at that moment, so nothing is shared or cached between calls. Most factories start from
 * acetraxHeaderProvider and pass it as the base into a more specific provider (authenticated,
 * authorized, encryption-mode or signed). skyIdHeaderProvider instead starts from a
 * SkyIdHeaderProvider, and both base providers go through MockedHeaderProviderWrapper together
 * with the preferences.
 */
package com.welravel.skystore.core.phenix.module.model.request;

import android.content.Context;

import com.welravel.skystore.comms.headers.AcetraxHeaderData;
import com.welravel.skystore.comms.headers.AcetraxHeaderProvider;
import com.welravel.skystore.comms.headers.AuthenticatedAcetraxHeaderProvider;
import com.welravel.skystore.comms.headers.AuthorizedAcetraxHeaderProvider;
import com.welravel.skystore.comms.headers.EncryptionModeHeaderProvider;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.headers.MockedHeaderProviderWrapper;
import com.welravel.skystore.comms.headers.SignedHeaderProvider;
import com.welravel.skystore.comms.headers.SkyIdHeaderProvider;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.util.ScreenSize;

import lua.StringLookup;

public class HeaderProviderModule {

    /**
     * The base header data is rebuilt on each call, so a screen size or environment change is
     * picked up by the next provider made.
     */
    public static HeaderProvider acetraxHeaderProvider() {
        MockedHeaderProviderWrapper mockedHeaderProviderWrapper =
                new MockedHeaderProviderWrapper(new AcetraxHeaderProvider(getBaseAcetraxHeaderData()), SkyPreferencesModule.skyPreferences());

        return mockedHeaderProviderWrapper;
    }

    public static HeaderProvider authenticatedHeaderProvider() {
        return new AuthenticatedAcetraxHeaderProvider(acetraxHeaderProvider(), SkyPreferencesModule.skyPreferences());
    }

    public static HeaderProvider authorizedHeaderProvider() {
        return new AuthorizedAcetraxHeaderProvider(acetraxHeaderProvider(), EnvironmentHelper.getSkyIdAuth(MainAppModule.mainAppContext()));
    }

    public static HeaderProvider encryptionModeHeaderProvider(String encryptionMode) {
        return new EncryptionModeHeaderProvider(acetraxHeaderProvider(), SkyPreferencesModule.skyPreferences(), encryptionMode);
    }

    public static AcetraxHeaderData getBaseAcetraxHeaderData() {
        // Only ScreenSize.PHONE gives the mobile device type string; every other screen size value
        // gets the tablet string.
        final String deviceType = ScreenSizeModule.screenSize() == ScreenSize.PHONE
                ? MainAppModule.mainAppContext().getResources().getString(R.string.device_type_mobile)
                : MainAppModule.mainAppContext().getResources().getString(R.string.device_type_tablet);
        // Three values are joined by pipes: the looked-up string, the environment name and the
        // environment API key, e.g. "x|env|key". The same API key is also passed on its own to
        // AcetraxHeaderData.
        final String userAgentTail = String.format("%s|%s|%s", StringLookup.get(1419),
                EnvironmentHelper.getEnvironmentName(MainAppModule.mainAppContext()), EnvironmentHelper.getEnviromentApiKey());

        return new AcetraxHeaderData(MainAppModule.mainAppContext(), EnvironmentHelper.getEnviromentApiKey(), deviceType, userAgentTail);
    }

    public static SignedHeaderProvider signedHeaderProvider() {
        final Context context = MainAppModule.mainAppContext();
        // The CC auth name and key are read from the environment for the current context and
        // handed to the signed provider along with the SkyId auth.
        String ccAuthName = EnvironmentHelper.getCCAuthName(context);
        String ccAuthKey = EnvironmentHelper.getCCAuthKey(context);
        return new SignedHeaderProvider(acetraxHeaderProvider(), EnvironmentHelper.getSkyIdAuth(MainAppModule.mainAppContext()), ccAuthName, ccAuthKey);
    }

    public static HeaderProvider skyIdHeaderProvider() {
        return new MockedHeaderProviderWrapper(new SkyIdHeaderProvider(MainAppModule.resources(), EnvironmentHelper.getSkyIdAuth(MainAppModule.mainAppContext())), SkyPreferencesModule.skyPreferences());
    }

}
