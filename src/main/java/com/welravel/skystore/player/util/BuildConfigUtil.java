/*
 * Reports debug mode when the app's package name contains a string taken from StringLookup.
 */
package com.welravel.skystore.player.util;

import android.content.Context;

import lua.StringLookup;

public class BuildConfigUtil {
	
	public static boolean isDebugMode(Context context) {
		return (context.getPackageName().contains(StringLookup.get(690)));
	}

}
