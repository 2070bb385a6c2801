package com.welravel.skystore.core.util;

import android.webkit.CookieManager;

/**
 * The cookie store is the WebView's, which the request queue shares.
 */
public class CookieUtils {

    public static void clearAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
