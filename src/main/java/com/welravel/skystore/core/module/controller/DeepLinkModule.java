/*
 * Supplies the deep link handlers in order; each call creates new handler instances wired from
 * other modules' factories.
 */
package com.welravel.skystore.core.module.controller;

import com.welravel.skystore.core.controller.DeepLinkHandler;
import com.welravel.skystore.core.controller.NavigationDeepLinkHandler;
import com.welravel.skystore.core.controller.PDPDeepLinkHandler;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;

import java.util.Arrays;
import java.util.List;

public class DeepLinkModule {

    /**
     * The handlers of the deep links the app opens, each given the intent in turn.
     */
    public static List<DeepLinkHandler> deepLinkHandler() {
        // The PDP handler sits first, so each link is offered to it before the navigation handler.
        // Arrays.asList gives a fixed-size list, so adding or removing handlers throws.
        return Arrays.asList(
                new PDPDeepLinkHandler(SkyUrlProviderModule.skyUrlProvider(), AccountManagerModule.skyAccountManager(), AnalyticsModule.analytics()),
                new NavigationDeepLinkHandler(AnalyticsModule.analytics()));
    }
}
