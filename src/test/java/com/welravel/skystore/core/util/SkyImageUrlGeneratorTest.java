/*
 * Robolectric tests of SkyImageUrlGenerator's artwork sizing: writing a width and height into an
 * image URL, and picking the entry of a size table that best fits the screen.
 */
package com.welravel.skystore.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkyImageUrlGeneratorTest {

    /**
     * Built with a null argument; every call below runs with it.
     */
    private final ImageUrlGenerator generator = new SkyImageUrlGenerator(null);

    @Test
    public void sizeReplacesThePlaceholderOrGoesIntoTheQuery() {
        String inQuery = generator.addArtworkSize("http://img.test/a.jpg", 640, 360);
        // A URL without the {{w}}x{{h}} placeholder gets its size in the "s" query parameter.
        String size = Uri.parse(inQuery).getQueryParameter("s");
        // The placeholder takes the same value the query carried: if s were X, a_{{w}}x{{h}}.jpg
        // becomes a_X.jpg.
        assertEquals("http://img.test/a_" + size + ".jpg", generator.addArtworkSize("http://img.test/a_{{w}}x{{h}}.jpg", 640, 360));
        assertFalse(inQuery.contains("{{"));
        assertNull(generator.addArtworkSize("", 640, 360));
    }

    @Test
    public void picksTheClosestWidthOfTheScreensOrientationUnlessFillingTheWidth() {
        int[][] sizes = {{720, 1280}, {1080, 608}, {1000, 1500}};
        // On a 1080x1920 portrait screen, index 2 (1000x1500) is the portrait entry closest in
        // width. With fill-width set, index 1 matches the 1080 width exactly.
        assertEquals(2, generator.getArtworkSize(1080, 1920, sizes, false));
        assertEquals(1, generator.getArtworkSize(1080, 1920, sizes, true));

        DisplayMetrics metrics = new DisplayMetrics();
        metrics.widthPixels = 1080;
        metrics.heightPixels = 1920;
        String url = generator.addArtworkSize("http://img.test/b.jpg", metrics, sizes, true, "#id");
        // The metrics overload sizes the URL with the chosen 1080x608 entry and then appends the
        // id.
        assertEquals(generator.addArtworkSize("http://img.test/b.jpg", 1080, 608) + "#id", url);
        assertNull(generator.addArtworkSize(null, metrics, sizes, true, null));
    }

    @Test
    public void anEmptyUrlWithAnIdGivesNoUrl() {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.widthPixels = 1080;
        metrics.heightPixels = 1920;
        // An empty URL gives null even with an id, so the id is never returned on its own.
        assertNull(generator.addArtworkSize("", metrics, new int[][]{{1080, 608}}, true, "#id"));
    }
}
