package com.conviva.playerinterface.lanlaza;

import lua.StringLookup;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String APPLICATION_ID = null;
    public static final String BUILD_TYPE = null;
    public static final String FLAVOR = null;
    public static final int VERSION_CODE = 0;
    public static final String VERSION_NAME = null;
    public static final String LIBRARY_PACKAGE_NAME = null;

    // Static field values are filled in at class load
    static {
        StringLookup.initStatics(BuildConfig.class, 486);
    }
}
