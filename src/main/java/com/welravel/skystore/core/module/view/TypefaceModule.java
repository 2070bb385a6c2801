/*
 * Loads font assets lazily and caches each Typeface in its own static field, so an asset is read
 * only on the first request for it. If createFromAsset throws, for example on a missing asset, the
 * field stays null and the next call tries again.
 */
package com.welravel.skystore.core.module.view;

import android.graphics.Typeface;

import com.welravel.skystore.core.module.MainAppModule;

import lua.StringLookup;

public class TypefaceModule {

    private static Typeface courierNewFont;
    private static Typeface skyFont;
    private static Typeface skyBoldFont;
    private static Typeface skyMediumFont;
    private static Typeface skyIcons;

    public static Typeface courierNewFont() {
        if (courierNewFont == null) {
            // The asset path is resolved at run time by index, unlike the literal file names used
            // by the other getters.
            courierNewFont = Typeface.createFromAsset(MainAppModule.resources().getAssets(), StringLookup.lookup(22));
        }
        return courierNewFont;
    }

    public static Typeface skyBoldFont() {
        if (skyBoldFont == null) {
            skyBoldFont = Typeface.createFromAsset(MainAppModule.resources().getAssets(), "sky_bold.ttf");
        }
        return skyBoldFont;
    }

    public static Typeface skyFont() {
        if (skyFont == null) {
            skyFont = Typeface.createFromAsset(MainAppModule.resources().getAssets(), "sky_regular.ttf");
        }
        return skyFont;
    }

    public static Typeface skyMediumFont() {
        if (skyMediumFont == null) {
            skyMediumFont = Typeface.createFromAsset(MainAppModule.resources().getAssets(), "sky_medium.ttf");
        }
        return skyMediumFont;
    }
}
