package com.welravel.skystore.authentication;

import lua.StringLookup;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = null;
  static {
    StringLookup.init(BuildConfig.class,616);
  }
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = null;
}
