/*
 * Holds the NET_TAG string constant and runs StringLookup.initStatics when the class loads.
 */
package com.welravel.skystore.support.util;

import lua.StringLookup;

public class SkyTags {
    public final static String NET_TAG = null;

    static {
        StringLookup.initStatics(SkyTags.class, 882);
    }
}
