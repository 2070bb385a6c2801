package com.welravel.skystore.core.view;

/**
 * Artwork sizes the image server offers, as rows of {width, height}. The image URL generator picks
 * the row whose width is closest to the screen's.
 */
public class ImageDimensions {

    public static final int[][] HERO_SMALL = {{768, 432}, {1024, 576}, {1280, 720}, {1920, 1080}};

    public static final int[][] PDP_BG = {{720, 1280}, {1280, 720}, {1080, 1920}, {1920, 1080}};

    public static final int[][] ABOUT_US = {{720, 1280}, {1280, 720}, {1080, 1920}, {1920, 1080}};
}
