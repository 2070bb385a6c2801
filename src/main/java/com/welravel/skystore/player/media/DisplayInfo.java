package com.welravel.skystore.player.media;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;

/**
 * The colour depth of the default display, in bits per pixel, for the player's video output.
 */
public class DisplayInfo {

    private final int colorDepth;

    public DisplayInfo(Context context) {
        PixelFormat pixelFormat = new PixelFormat();
        PixelFormat.getPixelFormatInfo(context.getSystemService(WindowManager.class).getDefaultDisplay().getPixelFormat(), pixelFormat);
        colorDepth = pixelFormat.bitsPerPixel;
    }

    public int getColorDepth() {
        return colorDepth;
    }
}
