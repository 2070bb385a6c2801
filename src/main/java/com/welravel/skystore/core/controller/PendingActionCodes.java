/*
 * Declares string constants that stay null in their initializers and get their values from
 * StringLookup.init when the class loads, so they are read at run time and not inlined as
 * compile-time constants.
 */
package com.welravel.skystore.core.controller;

import lua.StringLookup;

public class PendingActionCodes {
    public static final String PENDING_ACTION_MARKETING = null;

    public static final String PAYMENT_ACCOUNT = null;
    public static final String PAYMENT_ACCOUNT_OLD = null;

    public static final String TRANSACT_PIN = null;
    public static final String ADULT_PIN = null;

    public static final String ACCEPT_TNC = null;

    // The constant values are filled in at class load time.
    static {
        StringLookup.init(PendingActionCodes.class, 102);
    }
}
