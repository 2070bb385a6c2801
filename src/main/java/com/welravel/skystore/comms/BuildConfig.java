package com.welravel.skystore.comms;

import lua.StringLookup;

public final class BuildConfig {
  public static final String BUILD_TYPE = null;
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = null;

  // Static field values are filled in when the class is loaded.
  static {
    StringLookup.loadFields(BuildConfig.class, 648);
  }
}
