/*
 * Holds two timeout constants, both zero, and registers the class with StringLookup when it loads.
 */
package com.welravel.skystore.player.util;

import lua.StringLookup;

public class TimeoutHelper {

	public static final int DRM_AGENT_MODULE_TIMEOUT = 0;
	public static final int SOURCE_OPEN_TIMEOUT = 0;
	static{
		StringLookup.init(TimeoutHelper.class, 1077);
	}
}
