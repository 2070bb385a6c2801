/*
 * Robolectric tests of CatalogGridSizeCalculator's column count; each @Config sets the screen's
 * width, height, orientation and density for that test.
 */
package com.welravel.skystore.core.view;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.welravel.skystore.core.util.ScreenSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CatalogGridSizeCalculatorTest {

    private static int columns(ScreenSize screenSize) {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // A new calculator per call reads the resources of the current test's qualifiers.
        return new CatalogGridSizeCalculator(resources, screenSize).getColumnCount();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-mdpi")
    public void phoneInPortraitHasItsFixedCount() {
        // Phones take a fixed count per orientation rather than one from the width: 3 in portrait.
        assertEquals(3, columns(ScreenSize.PHONE));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-mdpi")
    public void phoneInLandscapeHasItsOwnFixedCount() {
        assertEquals(5, columns(ScreenSize.PHONE));
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-port-mdpi")
    public void tabletFitsAsManyPackshotsAsItsWidthHolds() {
        // (800 - 2 * 8) / (110 + 2 * 8) = 6, remainder 28 too small for another
        assertEquals(6, columns(ScreenSize.SMALL_TABLET));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    public void wideTabletStopsAtTheMaximum() {
        // By the same sum as the portrait tablet, (1280 - 2 * 8) / (110 + 2 * 8) = 10, which the
        // maximum cuts to 8.
        assertEquals(8, columns(ScreenSize.SMALL_TABLET));
    }
}
