/*
 * Robolectric tests of how ScreenSize classes a screen width, and of HeroHeightCalculator's hero
 * artwork size and height on a phone and a large tablet.
 */
package com.welravel.skystore.core.view;

import static org.junit.Assert.assertEquals;

import android.util.DisplayMetrics;

import com.welravel.skystore.core.util.ScreenSize;
import com.welravel.skystore.core.util.SkyImageUrlGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeroHeightCalculatorTest {

    /**
     * Only the pixel width and height are set; the other metrics keep their defaults.
     */
    private static DisplayMetrics metrics(int width, int height) {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.widthPixels = width;
        metrics.heightPixels = height;
        return metrics;
    }

    @Test
    public void sizeClassFollowsTheSmallestWidth() {
        // The class changes at 600 and 720: 599 is a phone, 600 a small tablet and 720 a large
        // tablet.
        assertEquals(ScreenSize.PHONE, ScreenSize.fromScreenWidth(599));
        assertEquals(ScreenSize.SMALL_TABLET, ScreenSize.fromScreenWidth(600));
        assertEquals(ScreenSize.LARGE_TABLET, ScreenSize.fromScreenWidth(720));
    }

    @Test
    public void heroIsTheArtworkAtScreenWidthAndAtMostHalfATabletScreen() {
        SkyImageUrlGenerator generator = new SkyImageUrlGenerator(null);
        HeroHeightCalculator phone = new HeroHeightCalculator(metrics(1080, 1920), ScreenSize.PHONE, generator);
        // On a 1080-pixel-wide phone, HERO_SMALL picks artwork 1024 pixels wide.
        assertEquals(1024, phone.getImageDimensions(ImageDimensions.HERO_SMALL)[0]);
        assertEquals(607, phone.getHeight(ImageDimensions.HERO_SMALL));

        HeroHeightCalculator tablet = new HeroHeightCalculator(metrics(2560, 1600), ScreenSize.LARGE_TABLET, generator);
        // The tablet artwork would be 1440 high, but the hero stops at 800, half the 1600-pixel
        // screen height.
        assertEquals(1440, tablet.getImageHeight(ImageDimensions.HERO_SMALL));
        assertEquals(800, tablet.getHeight(ImageDimensions.HERO_SMALL));
    }
}
