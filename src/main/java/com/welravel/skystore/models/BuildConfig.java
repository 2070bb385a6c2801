package com.welravel.skystore.models;

import lua.StringLookup;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = null;
    public static final String BUILD_TYPE = null;

    static {
        StringLookup.initFields(BuildConfig.class, 618);
    }
}
