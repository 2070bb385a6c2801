/*
 * Bundles the app, device and configuration values handed to the native layer in one constructor
 * call; every field is public and final, so the object is a fixed snapshot once built. The two
 * result holders, radInfo and coreAgentInfo, are objects the caller passes in, so what gets filled
 * is their contents, which the caller then reads through its own references; CoreAgentInfo has no
 * Java setters for this.
 */
package com.obmelia.drmagent.internal;

/**
 * Everything the native layer needs to start an agent; it fills in radInfo and coreAgentInfo.
 */
public class DRMAgentInitializationData {

    /**
     * Where the app keeps the agent's data and libraries, and which app and SDK levels it is.
     */
    public static class AppInfo {
        public final String dataDirectory;
        public final String libraryPaths;
        public final String packageName;
        public final String apiVersion;
        public final int minSdkVersion;
        public final int targetSdkVersion;

        public AppInfo(String dataDirectory, String libraryPaths, String packageName, String apiVersion, int minSdkVersion, int targetSdkVersion) {
            this.dataDirectory = dataDirectory;
            this.libraryPaths = libraryPaths;
            this.packageName = packageName;
            this.apiVersion = apiVersion;
            this.minSdkVersion = minSdkVersion;
            this.targetSdkVersion = targetSdkVersion;
        }
    }

    public final AppInfo appInfo;
    public final boolean tvDevice;
    public final String manufacturer;
    public final String model;
    public final String uniqueIdentifier;
    public final int logLevel;
    /**
     * Final fixes only the reference: the array is stored as passed, so a later change by the
     * caller shows through.
     */
    public final byte[] remoteSessionAuthenticationData;
    public final boolean pkiInstalled;
    public final int agentId;
    public final boolean disableSecurityCheck;
    public final RADInfo radInfo;
    public final CoreAgentInfo coreAgentInfo;

    public DRMAgentInitializationData(AppInfo appInfo, boolean tvDevice, String manufacturer, String model, String uniqueIdentifier,
            int logLevel, byte[] remoteSessionAuthenticationData, boolean pkiInstalled, int agentId, boolean disableSecurityCheck,
            RADInfo radInfo, CoreAgentInfo coreAgentInfo) {
        // Each argument is stored as passed, with no null check or copy.
        this.appInfo = appInfo;
        this.tvDevice = tvDevice;
        this.manufacturer = manufacturer;
        this.model = model;
        this.uniqueIdentifier = uniqueIdentifier;
        this.logLevel = logLevel;
        this.remoteSessionAuthenticationData = remoteSessionAuthenticationData;
        this.pkiInstalled = pkiInstalled;
        this.agentId = agentId;
        this.disableSecurityCheck = disableSecurityCheck;
        this.radInfo = radInfo;
        this.coreAgentInfo = coreAgentInfo;
    }
}
