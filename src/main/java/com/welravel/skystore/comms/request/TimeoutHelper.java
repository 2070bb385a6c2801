/*
 * Holds timeout constants and supplies the timeout that every request class here passes to its
 * retry policy.
 */
package com.welravel.skystore.comms.request;

import lua.StringLookup;

public class TimeoutHelper {
    public static final int CONSTANT_TIMEOUT = 0;

    public static final int DEFAULT_HTTP_TIMEOUT = 0;

    public static final int INFO_SCREEN_TIMEOUT = 0;

    public static final int TRANSACTION_TIMEOUT = 0;

    public static final int UPDATE_TIMEOUT = 0;

    static {
        StringLookup.initClass(TimeoutHelper.class, 820);
    }

    public static int getDefaultHttpTimeout() {
        // In milliseconds, as DefaultRetryPolicy expects: 20000 is 20 seconds per attempt.
        return 20000;
    }
}
