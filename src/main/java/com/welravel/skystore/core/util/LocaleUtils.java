package com.welravel.skystore.core.util;

import java.util.Locale;

public class LocaleUtils {

    /**
     * The locale dates are formatted and text is compared in: the device's.
     */
    public static final Locale APP_LOCALE = Locale.getDefault();
}
