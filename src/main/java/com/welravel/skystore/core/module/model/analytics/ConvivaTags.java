/*
 * Holds nineteen public tag-name constants for Conviva metadata. Each is declared null and
 * receives its value from the StringLookup call in the static block. Reading any field initializes
 * the class, so that block runs before the first value is seen.
 */
package com.welravel.skystore.core.module.model.analytics;

import lua.StringLookup;

/**
 * Tag names sent to Conviva; the values are filled in at class load.
 */
public class ConvivaTags {

    public static final String CONVIVA_TAG_IS_LIVE = null;
    public static final String CONVIVA_TAG_SOURCE = null;
    public static final String CONVIVA_TAG_CHANNEL_NAME = null;
    public static final String CONVIVA_TAG_CONTENT_TYPE = null;
    public static final String CONVIVA_PRODUCT = null;
    public static final String CONVIVA_TAG_APP_VERSION = null;
    public static final String CONVIVA_TAG_SERIAL_NUMBER = null;
    public static final String CONVIVA_TAG_CONTENT_NAME = null;
    public static final String CONVIVA_TAG_BOXSET_ID = null;
    public static final String CONVIVA_TAG_ENTITLEMENT_ID = null;
    public static final String CONVIVA_TAG_INITIAL_CONNECTION = null;
    public static final String CONVIVA_TAG_GENRE = null;
    public static final String CONVIVA_SUBGENRE = null;
    public static final String CONVIVA_TAG_SEASON = null;
    public static final String CONVIVA_TAG_EPISODE = null;
    public static final String CONVIVA_TAG_ASSET_ID = null;
    public static final String CONVIVA_TAG_PLAYER_NAME = null;
    public static final String CONVIVA_TAG_VIEWER_ID = null;
    public static final String CONVIVA_TAG_DEVICE_ID = null;

    static {
        // Runs once, when the class is initialized; until it returns, the fields still hold null.
        StringLookup.load(ConvivaTags.class, 187);
    }
}
