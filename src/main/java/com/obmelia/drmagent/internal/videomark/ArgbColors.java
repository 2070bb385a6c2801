/*
 * Packs 8-bit red, green and blue values into one fully opaque ARGB int.
 */
package com.obmelia.drmagent.internal.videomark;

public final class ArgbColors {

    public static int packArgb(final int red, final int green, final int blue) {

        int alpha = 0xff;
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }
}
