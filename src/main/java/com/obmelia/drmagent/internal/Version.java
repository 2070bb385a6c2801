/*
 * Three public static strings that carry the agent version, build number and build date for other
 * code to read.
 */
package com.obmelia.drmagent.internal;

import lua.StringLookup;

public class Version {

	public static String AGENT_VERSION;
	public static String AGENT_BUILD_NUMBER;
	public static String AGENT_BUILD_DATE;
	static {StringLookup.init(Version.class, 502);}
}
