/*
 * The UI configuration is read afresh on each call from whichever environment EnvironmentHelper
 * reports as active for the main app, so a later call can return a different configuration.
 */
package com.welravel.skystore.core.module.model.configUI;

import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;

public class ConfigUIModule {

    /**
     * The UI configuration (packshot sizes) of the active environment.
     */
    public static ConfigUI configUI() {
        return EnvironmentHelper.getActiveEnvironment(MainAppModule.mainApp()).getConfigUI();
    }
}
