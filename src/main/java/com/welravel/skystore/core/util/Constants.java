/*
 * Declares eleven string fields that the shown code sets to null, followed by a static block that
 * passes the class and 159 to StringLookup.initConstants. Because null is not a compile-time
 * constant, other classes read these fields at runtime instead of inlining a value.
 */
package com.welravel.skystore.core.util;

import lua.StringLookup;

public class Constants {
    public static final String PROJECT_ID_MOBILE_PROD = null;
    public static final String PROJECT_ID_MOBILE_NON_PROD = null;
    public static final String GOOGLE_APP_ID_PROD = null;
    public static final String GOOGLE_APP_ID_PROD_DE = null;
    public static final String GOOGLE_APP_ID_NON_PROD = null;
    public static final String GOOGLE_API_KEY_MOBILE_PROD = null;
    public static final String GOOGLE_API_KEY_MOBILE_NON_PROD = null;
    public static final String GCM_DEFAULT_SENDER_ID_MOBILE_PROD = null;
    public static final String GCM_DEFAULT_SENDER_ID_MOBILE_NON_PROD = null;
    public static final String GOOGLE_STORAGE_BUCKET_MOBILE_PROD = null;
    public static final String GOOGLE_STORAGE_BUCKET_MOBILE_NON_PROD = null;

    static {
        StringLookup.initConstants(Constants.class, 159);
    }
}
