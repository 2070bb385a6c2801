package com.welravel.skystore.services;

import lua.StringLookup;

public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String LIBRARY_PACKAGE_NAME = null;
	public static final String BUILD_TYPE = null;

	static {
		StringLookup.init(BuildConfig.class, 350);
	}
}
