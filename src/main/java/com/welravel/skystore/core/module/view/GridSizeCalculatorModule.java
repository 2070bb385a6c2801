/*
 * Creates a new catalogue grid size calculator on each call from the app resources and the screen
 * size supplied by ScreenSizeModule.
 */
package com.welravel.skystore.core.module.view;

import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.view.CatalogGridSizeCalculator;
import com.welravel.skystore.core.view.GridSizeCalculator;

public class GridSizeCalculatorModule {

    public static GridSizeCalculator catalogGridSizeCalculator() {
        return new CatalogGridSizeCalculator(MainAppModule.resources(), ScreenSizeModule.screenSize());
    }
}
