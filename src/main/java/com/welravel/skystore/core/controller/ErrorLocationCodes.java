/*
 * Integer codes naming the screen, fragment or activity, where an error arose. The static block
 * assigns the values when the class is initialised, so they are read as fields of this class.
 */
package com.welravel.skystore.core.controller;

import lua.StringLookup;

public class ErrorLocationCodes {
    public static final int BOX_SET_MOVIE_DETAILS_FRAGMENT = 0;
    public static final int MYLIBRARY_FRAGMENT = 0;
    public static final int SEARCH_FRAGMENT = 0;
    public static final int BROWSE_ACTIVITY = 0;
    public static final int PIN_MANAGEMENT_FRAGMENT = 0;
    public static final int TRANSACT_CONFIRMATION_FRAGMENT = 0;
    public static final int SEND_TO_STB_ACTIVITY = 0;
    public static final int ADDRESS_MANUAL_FRAGMENT = 0;
    public static final int ADDRESS_POSTCODE_FRAGMENT = 0;
    public static final int EMAIL_US_FRAGMENT = 0;
    public static final int COMPATIBLE_DEVICES_FRAGMENT = 0;
    public static final int PDP_FRAGMENT = 0;
    public static final int BROWSE_MENU_FRAGMENT = 0;

    static {
        // fills the static fields of this class
        StringLookup.initStrings(ErrorLocationCodes.class, 147);
    }
}
