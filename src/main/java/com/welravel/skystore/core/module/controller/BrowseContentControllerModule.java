/*
 * Every call builds a new browse content controller, wired with a fresh pager adapter factory and
 * the sub-menu indicator factory from its module, so no controller is shared between callers.
 */
package com.welravel.skystore.core.module.controller;

import com.welravel.skystore.core.controller.BrowseActivityContentController;
import com.welravel.skystore.core.controller.BrowseContentController;
import com.welravel.skystore.core.module.view.indicator.SubmenuIndicatorModule;
import com.welravel.skystore.core.view.adapter.pager.PagerAdapterFactory;

public class BrowseContentControllerModule {

    public static BrowseContentController browseContentController() {
        return new BrowseActivityContentController(new PagerAdapterFactory(), SubmenuIndicatorModule.subMenuIndicatorFactory());
    }
}
