/*
 * Fills its static string fields through StringLookup at class load. runTest joins the class name,
 * a looked-up string and "TEST".
 */
package com.welravel.skystore.obfuscation;

import lua.StringLookup;

public class DummyClass {

    static {
        StringLookup.initFields(DummyClass.class, 1024);
    }
    private static final String DUMMY_TEST = null;

    public static boolean isObfuscated() {
        return false;
    }

    public static String runTest() {
        return DummyClass.class.getName() + StringLookup.lookup(723) + "TEST";
    }

}
