/*
 * Holds a fixed set of diagnostic strings about the app build, API, device, user profile and
 * configuration, and carries them between components as an Android Parcelable. Instances come
 * either from the Builder, whose chained setters collect values and whose build copies them in, or
 * from a Parcel through CREATOR. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, since a Parcel stores values by position, not by name. Fields are
 * assigned only in the two constructors, and toString renders all of them.
 */
package com.welravel.skystore.core.phenix.devtools.info;

import android.os.Parcel;
import android.os.Parcelable;

import lua.StringLookup;

public class DevInfo implements Parcelable {
    /**
     * Android uses CREATOR to rebuild DevInfo objects and arrays when unparcelling;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<DevInfo> CREATOR =
            new Creator<DevInfo>() {
                @Override
                public DevInfo createFromParcel(Parcel in) {
                    return new DevInfo(in);
                }

                @Override
                public DevInfo[] newArray(int size) {
                    // Returns an array of null slots of the requested size, as Parcelable array
                    // creation expects.
                    return new DevInfo[size];
                }
            };
    /**
     * Declaration order differs from Parcel order; follow writeToParcel, not this list, when
     * adding a field.
     */
    private String appVersion;
    private String apiVersion;
    private String apiReleaseDate;
    private String apiEnvironment;
    private String deviceId;
    private String deviceHardware;
    private String deviceUserAgent;
    private String deviceStatus;
    private String labelVersion;
    private String configShopName;

    private String userProfileId;
    private String userProfileUsername;
    private String userProfileEmail;
    private String userOutOfLocale;

    private String configApiKey;
    private String configBaseUrl;
    private String configShopKey;
    private String configSkyIdUrl;
    /**
     * deviceIp has no Builder setter, so it stays null on built instances and only gets a value
     * from a Parcel.
     */
    private String deviceIp;

    /**
     * Copies each builder value at build time, so later changes to the builder don't alter this
     * object; every field except deviceIp is copied.
     */
    private DevInfo(Builder builder) {
        appVersion = builder.appVersion;
        apiVersion = builder.apiVersion;
        apiReleaseDate = builder.apiReleaseDate;
        apiEnvironment = builder.apiEnvironment;

        deviceId = builder.deviceId;
        deviceHardware = builder.deviceHardware;
        deviceUserAgent = builder.deviceUserAgent;
        deviceStatus = builder.deviceStatus;

        userProfileId = builder.userProfileId;
        userProfileUsername = builder.userProfileUsername;
        userProfileEmail = builder.userProfileEmail;
        userOutOfLocale = builder.userOutOfLocale;

        configShopName = builder.configShopName;
        configApiKey = builder.configApiKey;
        configBaseUrl = builder.configBaseUrl;
        configShopKey = builder.configShopKey;
        configSkyIdUrl = builder.configSkyIdUrl;

        labelVersion = builder.labelVersion;
    }

    /**
     * Reads 19 strings in exactly the order writeToParcel writes them, and a null written there
     * reads back as null. Changing a read without the matching write shifts every later field:
     * removing only the deviceIp read here would load the written deviceIp into deviceUserAgent
     * and move each later value one field along.
     */
    public DevInfo(Parcel in) {
        appVersion = in.readString();
        apiVersion = in.readString();
        apiReleaseDate = in.readString();
        apiEnvironment = in.readString();

        deviceId = in.readString();
        deviceHardware = in.readString();
        deviceIp = in.readString();
        deviceUserAgent = in.readString();
        deviceStatus = in.readString();

        userProfileId = in.readString();
        userProfileUsername = in.readString();
        userProfileEmail = in.readString();
        userOutOfLocale = in.readString();

        configApiKey = in.readString();
        configBaseUrl = in.readString();
        // configShopName is read after configBaseUrl, its place in the write order, not where it
        // is declared among the fields.
        configShopName = in.readString();
        configShopKey = in.readString();
        configSkyIdUrl = in.readString();

        // labelVersion is last on both sides; a new field appended after it in both methods leaves
        // the earlier positions unchanged.
        labelVersion = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order is the layout: appVersion first and labelVersion nineteenth, matching the
        // Parcel constructor one for one.
        out.writeString(appVersion);
        out.writeString(apiVersion);
        out.writeString(apiReleaseDate);
        out.writeString(apiEnvironment);

        out.writeString(deviceId);
        out.writeString(deviceHardware);
        // deviceIp is written even when null, which keeps the later positions aligned for the
        // reader.
        out.writeString(deviceIp);
        out.writeString(deviceUserAgent);
        out.writeString(deviceStatus);

        out.writeString(userProfileId);
        out.writeString(userProfileUsername);
        out.writeString(userProfileEmail);
        out.writeString(userOutOfLocale);

        out.writeString(configApiKey);
        out.writeString(configBaseUrl);
        out.writeString(configShopName);
        out.writeString(configShopKey);
        out.writeString(configSkyIdUrl);

        out.writeString(labelVersion);
    }

    /**
     * Returns apiReleaseDate, the same field the builder's apiBuildDate setter fills.
     */
    public String getApiBuildDate() {
        return apiReleaseDate;
    }

    public String getApiEnvironment() {
        return apiEnvironment;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getConfigApiKey() {
        return configApiKey;
    }

    public String getConfigBaseUrl() {
        return configBaseUrl;
    }

    public String getConfigShopKey() {
        return configShopKey;
    }

    public String getConfigShopName() { return configShopName; }

    public String getConfigSkyIdUrl() {
        return configSkyIdUrl;
    }

    public String getDeviceHardware() {
        return deviceHardware;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Null unless this instance was read from a Parcel that carried a device IP.
     */
    public String getDeviceIp() {
        return deviceIp;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public String getDeviceUserAgent() {
        return deviceUserAgent;
    }

    public String getLabelVersion() {
        return labelVersion;
    }

    public String getUserOutOfLocale() {
        return userOutOfLocale;
    }

    public String getUserProfileEmail() {
        return userProfileEmail;
    }

    public String getUserProfileId() {
        return userProfileId;
    }

    public String getUserProfileUsername() {
        return userProfileUsername;
    }

    @Override
    public String toString() {
        // The opening text comes from the lookup table; after it each value is wrapped in single
        // quotes, pairs are separated by commas, and a closing brace ends the text. A null field
        // prints as the word null between its quotes.
        return StringLookup.get(40)
                + appVersion
                + '\''
                + ", apiVersion='"
                + apiVersion
                + '\''
                + ", apiReleaseDate='"
                + apiReleaseDate
                + '\''
                + ", apiEnvironment='"
                + apiEnvironment
                + '\''
                // device
                + ", deviceId='"
                + deviceId
                + '\''
                + ", deviceHardware='"
                + deviceHardware
                + '\''
                + ", deviceIp='"
                + deviceIp
                + '\''
                + ", deviceUserAgent='"
                + deviceUserAgent
                + '\''
                + ", deviceStatus='"
                + deviceStatus
                + '\''
                // profile
                + ", userProfileUsername='"
                + userProfileUsername
                + '\''
                + ", userProfileEmail='"
                + userProfileEmail
                + '\''
                + ", userProfileId='"
                + userProfileId
                + '\''
                + ", userOutOfLocale='"
                + userOutOfLocale
                + '\''
                // configuration
                + ", configApiKey='"
                + configApiKey
                + '\''
                + ", configBaseUrl='"
                + configBaseUrl
                + '\''
                + ", configShopName='"
                + configShopName
                + '\''
                + ", configShopKey='"
                + configShopKey
                + '\''
                + ", configSkyIdUrl='"
                + configSkyIdUrl
                + '\''
                + ", labelVersion='"
                + labelVersion
                + '\''
                + '}';
    }

    /**
     * Mutable, chained collector for DevInfo values: every setter returns this, any field never
     * set stays null, and build can be called again to produce further instances from the current
     * values.
     */
    public static final class Builder {

        private String appVersion;
        private String apiVersion;
        private String apiReleaseDate;
        private String apiEnvironment;

        private String deviceId;
        private String deviceHardware;
        private String deviceUserAgent;
        private String deviceStatus;

        private String userProfileId;
        private String userProfileUsername;
        private String userProfileEmail;
        private String userOutOfLocale;

        private String configApiKey;
        private String configBaseUrl;
        private String configShopName;
        private String configShopKey;
        private String configSkyIdUrl;

        private String labelVersion;

        /**
         * Static start for a chain; returns an empty builder, the same as new Builder().
         */
        public static Builder anDevInfo() {
            return new Builder();
        }

        /**
         * Fills apiReleaseDate, which getApiBuildDate returns.
         */
        public Builder apiBuildDate(String apiBuildDate) {
            this.apiReleaseDate = apiBuildDate;
            return this;
        }

        public Builder apiEnvironment(String apiEnvironment) {
            this.apiEnvironment = apiEnvironment;
            return this;
        }

        public Builder apiVersion(String apiVersion) {
            this.apiVersion = apiVersion;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        /**
         * Each call returns a new DevInfo holding a snapshot of the values set so far.
         */
        public DevInfo build() {
            return new DevInfo(this);
        }

        public Builder configApiKey(String configApiKey) {
            this.configApiKey = configApiKey;
            return this;
        }

        public Builder configBaseUrl(String configBaseUrl) {
            this.configBaseUrl = configBaseUrl;
            return this;
        }

        public Builder configShopKey(String configShopKey) {
            this.configShopKey = configShopKey;
            return this;
        }

        public Builder configShopName(String configShopName) {
            this.configShopName = configShopName;
            return this;
        }

        public Builder configSkyIdUrl(String configSkyIdUrl) {
            this.configSkyIdUrl = configSkyIdUrl;
            return this;
        }

        public Builder deviceHardware(String deviceHardware) {
            this.deviceHardware = deviceHardware;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder deviceStatus(String deviceStatus) {
            this.deviceStatus = deviceStatus;
            return this;
        }

        public Builder deviceUserAgent(String deviceUserAgent) {
            this.deviceUserAgent = deviceUserAgent;
            return this;
        }

        public Builder labelVersion(String labelVersion) {
            this.labelVersion = labelVersion;
            return this;
        }

        public Builder userOutOfLocale(String userOutOfLocale) {
            this.userOutOfLocale = userOutOfLocale;
            return this;
        }

        public Builder userProfileEmail(String userProfileEmail) {
            this.userProfileEmail = userProfileEmail;
            return this;
        }

        public Builder userProfileId(String userProfileId) {
            this.userProfileId = userProfileId;
            return this;
        }

        public Builder userProfileUsername(String userProfileUsername) {
            this.userProfileUsername = userProfileUsername;
            return this;
        }
    }
}
