/*
 * Exposes the running device's Android API level together with a set of named per-release int
 * constants, all of which are initialized when the class first loads.
 */
package com.lannebex.drmagent.utils;

import android.os.Build;

import lua.StringLookup;

public class AndroidVersion {

    /**
     * Blank final, so the static block must assign it exactly once; it holds the API level of the
     * device the code runs on.
     */
    public static final int BUILD_VERSION_SDK_INT;

    public static final int ICE_CREAM_SANDWICH     = 0;
    public static final int ICE_CREAM_SANDWICH_MR1 = 0;
    public static final int JELLY_BEAN             = 0;
    public static final int JELLY_BEAN_MR1         = 0;
    public static final int JELLY_BEAN_MR2         = 0;
    public static final int KITKAT             = 0;

    public static final int LOLLIPOP           = 0;
    public static final int LOLLIPOP_22        = 0;
    public static final int MARSHMALLOW        = 0;
    public static final int NOUGAT             = 0;
    public static final int NOUGAT_25          = 0;
    public static final int OREO               = 0;
    public static final int OREO_27            = 0;
    public static final int PIE                = 0;
    public static final int Q                  = 0;

    public static final int R                  = 0;
    public static final int S                  = 0;
    public static final int S_V2               = 0;
    public static final int TIRAMISU           = 0;
    public static final int UPSIDE_DOWN_CAKE   = 0;

    static {
        // Fills in this class's constants at runtime
        StringLookup.load(AndroidVersion.class, 472);

        // Read from the platform at runtime rather than fixed at build time, so it reflects the
        // device rather than the SDK the code was compiled against.
        BUILD_VERSION_SDK_INT = Build.VERSION.SDK_INT;
    }
}
