/*
 * Creates a new PDP text flow generator on each call, given the app resources and the instance
 * returned by NavigationController.getInstance().
 */
package com.welravel.skystore.core.module.util;

import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.util.PdpTextFlowGenerator;
import com.welravel.skystore.core.util.TextFlowGenerator;

public class TextFlowGeneratorModule {

    public static TextFlowGenerator pdpTextFlowGenerator() {
        return new PdpTextFlowGenerator(MainAppModule.resources(), NavigationController.getInstance());
    }
}
