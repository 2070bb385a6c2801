package com.welravel.skystore.core.util;

/**
 * Size class of the device, from its smallest width in dp.
 */
public enum ScreenSize {
    PHONE,
    SMALL_TABLET,
    LARGE_TABLET;

    public static ScreenSize fromScreenWidth(int smallestWidthDp) {
        if (smallestWidthDp < 600) {
            return PHONE;
        }
        return smallestWidthDp < 720 ? SMALL_TABLET : LARGE_TABLET;
    }
}
