/*
 * Factory methods that build devtools pages and screens; every call returns a new instance.
 * devInfoScreen combines the given user session with the app version, shared preferences and base
 * header data taken from other modules.
 */
package com.welravel.skystore.core.phenix.devtools;

import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.util.AppVersionModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.Environment;
import com.welravel.skystore.core.phenix.devtools.envselection.EnvironmentListScreen;
import com.welravel.skystore.core.phenix.devtools.envselection.EnvironmentSelectionPage;
import com.welravel.skystore.core.phenix.devtools.info.DevInfoScreen;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.models.user.authentication.UserSessionDto;

import java.util.List;

public class Module {
    public static DevToolsPage devToolsPage(){
        return new DevToolsPage();
    }

    /**
     * The session is passed through unchanged, so a null session reaches the screen as null.
     */
    public static DevInfoScreen devInfoScreen(final UserSessionDto userSessionDto) {
        return new DevInfoScreen(AppVersionModule.appVersion(),
                                 SkyPreferencesModule.skyPreferences(),
                                 userSessionDto,
                                 HeaderProviderModule.getBaseAcetraxHeaderData());
    }

    public static EnvironmentSelectionPage environmentSelectionPage() {
        return new EnvironmentSelectionPage();
    }

    /**
     * The list is handed to the screen as given; this method makes no copy.
     */
    public static EnvironmentListScreen environmentListScreen(final List<Environment> environments) {
        return new EnvironmentListScreen(environments);
    }
}
