/*
 * Creates submenu indicators, each typed as SubMenuIndicator, plus a factory of indicators. Every
 * call returns a new instance. The A-to-Z and group indicators take no arguments. The drop-down
 * one takes the application context and resources, and the filtering one the application context
 * and NavigationController.getInstance(). The library one takes analytics, the downloads
 * repository and the connectivity checker.
 */
package com.welravel.skystore.core.module.view.indicator;

import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.util.MyLibraryUtils;
import com.welravel.skystore.core.view.indicator.submenu.AtoZSubmenuPagerIndicator;
import com.welravel.skystore.core.view.indicator.submenu.DropDownSubmenuPagerIndicator;
import com.welravel.skystore.core.view.indicator.submenu.FilteringSubmenuIndicator;
import com.welravel.skystore.core.view.indicator.submenu.GroupSubMenuIndicator;
import com.welravel.skystore.core.view.indicator.submenu.MyLibrarySubMenuIndicator;
import com.welravel.skystore.core.view.indicator.submenu.SubMenuIndicator;
import com.welravel.skystore.core.view.indicator.submenu.SubMenuIndicatorFactory;
import com.welravel.skystore.core.view.indicator.submenu.SubMenuViewIndicatorFactory;

public class SubmenuIndicatorModule {

    public static SubMenuIndicator aToZSubmenuIndicator() {
        return new AtoZSubmenuPagerIndicator();
    }

    public static SubMenuIndicator dropDownSubmenuIndicator() {
        // Receives the application context and resources, not an activity's, so its resource
        // lookups follow the application configuration.
        return new DropDownSubmenuPagerIndicator(MainAppModule.mainAppContext(), MainAppModule.resources());
    }

    public static SubMenuIndicator filteringSubmenuIndicator() {
        return new FilteringSubmenuIndicator(MainAppModule.mainAppContext(), NavigationController.getInstance());
    }

    public static SubMenuIndicator groupMenuSubmenuIndicator() {
        return new GroupSubMenuIndicator();
    }


    public static SubMenuIndicator myLibrarySubmenuIndicator() {
        // A fresh MyLibraryUtils is built for each indicator, while the analytics, repository and
        // checker come from their modules' factory methods.
        return new MyLibrarySubMenuIndicator(AnalyticsModule.analytics(), new MyLibraryUtils(), DownloadsRepositoryModule.downloadsRepository(), ConnectivityCheckerModule.androidConnectivityChecker());
    }

    public static SubMenuIndicatorFactory subMenuIndicatorFactory() {
        return new SubMenuViewIndicatorFactory();
    }
}
