/*
 * Formats a byte count as a size in B, KB, MB, GB or TB with a DecimalFormat built for the locale
 * code in the app's resources. formatSize picks the unit from the base-1024 logarithm, sets the
 * shared format's pattern, then scales the value to that unit.
 */
package com.welravel.skystore.core.util;

import android.content.Context;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import lua.StringLookup;

import static java.lang.Math.log10;
import static java.lang.Math.max;
import static java.lang.Math.pow;

public class MemorySizeFormatter {

    private final static String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
    private static final String groupPattern = null;
    private static final String simplePattern = null;

    private static DecimalFormat decimalFormat;
    static {
        StringLookup.initFields(MemorySizeFormatter.class, 753);
        final Context context = MainAppModule.mainAppContext();
        String localCode = context.getResources().getString(R.string.priceFormat_localeCode);
        Locale locale = new Locale(localCode);
        NumberFormat numberFormat = NumberFormat.getNumberInstance(locale);
        decimalFormat = (DecimalFormat) numberFormat;
    }

    public static String formatSize(double bytes) {
        // The cast truncates toward zero, dropping any fraction of a byte.
        return formatSize((long) bytes);
    }

    public static String formatSize(long bytes) {
        // Zero or negative input gives group 0: log10(0) is negative infinity, clamped by max, and
        // log10 of a negative is NaN, which casts to 0. For 1536 bytes, 3.19 / 3.01 = 1.06 gives
        // group 1 (KB).
        int digitGroups = (int) (max(0.0, log10(bytes)) / log10(1024));
        String pattern = digitGroups > 2 ? StringLookup.get(912) : "#,##0";
        // The pattern is reapplied on every call because the single DecimalFormat is shared by all
        // units.
        decimalFormat.applyPattern(pattern);
        // Continuing the example, 1536 / 1024 = 1.5, which "#,##0" rounds half-even to "2", giving
        // "2 KB".
        double roundedSize = bytes / pow(1024, digitGroups);
        return decimalFormat.format(roundedSize).replace(",", ".") + " " + units[digitGroups];
    }
}
