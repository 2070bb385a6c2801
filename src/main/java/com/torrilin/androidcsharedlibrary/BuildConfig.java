package com.torrilin.androidcsharedlibrary;

import lua.StringLookup;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = null;
  public static final String BUILD_TYPE = null;
  public static final String FLAVOR = null;
  public static final int VERSION_CODE = 0;
  public static final String VERSION_NAME = null;

  static {
    // Fills in this class's constants at runtime
    StringLookup.load(BuildConfig.class, 139);
  }
}
