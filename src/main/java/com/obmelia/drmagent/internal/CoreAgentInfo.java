package com.obmelia.drmagent.internal;

/**
 * The native core's version and build date, filled in by the native layer when the agent starts.
 */
public class CoreAgentInfo {
    String version;
    String buildDate;

    public String getVersion() {
        return version;
    }

    public String getBuildDate() {
        return buildDate;
    }
}
