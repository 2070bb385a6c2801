/*
 * Integer codes for kinds of error, covering server responses, network and timeout faults,
 * parsing, authentication, address lookup, device checks and actions still pending from the user.
 * The static block assigns the values when the class is initialised, so they are read as fields of
 * this class.
 */
package com.welravel.skystore.core.controller;

import lua.StringLookup;

public class ErrorCodes {
	
    public static final int UNKNOWN_ERROR = 0;

    public static final int SERVER_ERROR_500 = 0;

    public static final int SERVER_ERROR_400 = 0;

    public static final int NETWORK_ERROR = 0;

    public static final int TIMEOUT_ERROR = 0;

    public static final int PARSE_ERROR = 0;

    public static final int MAINTENANCE_ERROR = 0;    
    
    public static final int RUNTIME_ERROR = 0;

    public static final int STB_REQUEST_ERROR = 0;

    public static final int NO_ENDPOINT = 0;
    
    public static final int NO_CONNECTION = 0;

    public static final int PENDING_ACTION = 0;
    
    public static final int PENDING_ACTION_TC = 0;

    public static final int PENDING_ACTION_ADULT_PIN = 0;

    public static final int PENDING_ACTION_TRANSACT_PIN = 0;
    
    public static final int AUTH_ERROR = 0;

    public static final int NO_ADDRESSES_FOUND = 0;

    public static final int PENDING_ACTION_PAYMENT = 0;

    public static final int INVALID_STB = 0;

    public static final int INVALID_STB_FOR_ACCOUNT = 0;
    
    public static final int FORCE_UPDATE = 0;
    
    public static final int SERVER_ERROR = 0;

    static {
        // fills the static fields of this class
        StringLookup.initStrings(ErrorCodes.class, 199);
    }
}
