/*
 * Supplies the Android time formatter, a new dependency-free instance on each call.
 */
package com.welravel.skystore.core.module.util.time;

import com.welravel.skystore.core.util.time.AndroidTimeFormatter;
import com.welravel.skystore.core.util.time.TimeFormatter;

public class TimeFormatterModule {

    public static TimeFormatter timeFormatter() {
        return new AndroidTimeFormatter();
    }
}
