/*
 * Parses price strings into two-decimal BigDecimals and formats them with a currency symbol, using
 * a format pattern taken from StringLookup.
 */
package com.welravel.skystore.support.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

import lua.StringLookup;

public class CurrencyUtils {
    private static final int DEFAULT_PRECISION_SCALE = 0;

    static {
        StringLookup.initStatics(CurrencyUtils.class, 945);
    }

    public static BigDecimal currencyFromString(String string) {
        // Uses banker's rounding to cents, so "2.345" becomes 2.34 and "2.355" becomes 2.36; a
        // non-numeric string makes the BigDecimal constructor throw NumberFormatException.
        return new BigDecimal(string).setScale(2, RoundingMode.HALF_EVEN);
    }

    public static String formatCurrency(String price, String currencySymbol) {
        return String.format(StringLookup.get(60), currencySymbol, currencyFromString(price).doubleValue());
    }
}
