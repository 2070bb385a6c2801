package com.welravel.skystore.core.view;

import android.util.DisplayMetrics;

import com.welravel.skystore.core.util.ImageUrlGenerator;
import com.welravel.skystore.core.util.ScreenSize;

/**
 * Sizes the hero banner: the artwork is picked as the URL generator picks it and shown at the full
 * screen width. On tablets the hero takes at most half the screen height, so the grid shows below.
 */
public class HeroHeightCalculator {

    private final DisplayMetrics displayMetrics;
    private final ScreenSize screenSize;
    private final ImageUrlGenerator imageUrlGenerator;

    public HeroHeightCalculator(DisplayMetrics displayMetrics, ScreenSize screenSize, ImageUrlGenerator imageUrlGenerator) {
        this.displayMetrics = displayMetrics;
        this.screenSize = screenSize;
        this.imageUrlGenerator = imageUrlGenerator;
    }

    /**
     * The {width, height} row of sizes that the image URL generator requests for this screen.
     */
    public int[] getImageDimensions(int[][] sizes) {
        return sizes[imageUrlGenerator.getArtworkSize(displayMetrics.widthPixels, displayMetrics.heightPixels, sizes, true)];
    }

    /**
     * Height of the artwork scaled to the screen width.
     */
    public int getImageHeight(int[][] sizes) {
        int[] dimensions = getImageDimensions(sizes);
        return displayMetrics.widthPixels * dimensions[1] / dimensions[0];
    }

    /**
     * Height of the hero row in the grid.
     */
    public int getHeight(int[][] sizes) {
        int imageHeight = getImageHeight(sizes);
        if (screenSize == ScreenSize.PHONE) {
            return imageHeight;
        }
        return Math.min(imageHeight, displayMetrics.heightPixels / 2);
    }
}
