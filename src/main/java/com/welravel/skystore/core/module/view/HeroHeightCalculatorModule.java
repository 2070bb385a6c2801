/*
 * Builds a new hero height calculator on each call from the display metrics of the app resources,
 * the screen size and a fresh image URL generator, which reads the active environment's UI
 * configuration.
 */
package com.welravel.skystore.core.module.view;

import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.util.ImageUrlGeneratorModule;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.view.HeroHeightCalculator;

public class HeroHeightCalculatorModule {

    public static HeroHeightCalculator heroHeightCalculator() {
        return new HeroHeightCalculator(MainAppModule.resources().getDisplayMetrics(), ScreenSizeModule.screenSize(),
                ImageUrlGeneratorModule.imageUrlGenerator());
    }
}
