/*
 * Describes a device by id, model, manufacturer, OS, type and firmware as an immutable value
 * assembled by the nested Builder. Callers start from aServerCreateDeviceRequest, chain any of the
 * six setters in any order, and finish with build, which hands the builder to the private
 * constructor to copy each field once. A setter that is never called leaves its field null, since
 * neither build nor the constructor checks for missing values.
 */
package com.welravel.skystore.core.model.vo.server.signin;

public class ServerCreateDeviceRequest {

    private final String deviceFirmware;
    private final String deviceId;
    private final String deviceManufacturer;
    private final String deviceModel;
    private final String deviceOs;
    private final String deviceType;

    /**
     * Private, so the Builder is the only way in; the assignments run in a different order from
     * the declarations, but each of the six fields is copied exactly once.
     */
    private ServerCreateDeviceRequest(Builder builder) {
        this.deviceId = builder.deviceId;
        this.deviceModel = builder.deviceModel;
        this.deviceManufacturer = builder.deviceManufacturer;
        this.deviceOs = builder.deviceOs;
        this.deviceType = builder.deviceType;
        this.deviceFirmware = builder.deviceFirmware;
    }

    public String getDeviceFirmware() {
        return deviceFirmware;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public static class Builder {

        private String deviceFirmware;
        private String deviceId;
        private String deviceManufacturer;
        private String deviceModel;
        private String deviceOs;
        private String deviceType;

        public static Builder aServerCreateDeviceRequest() {
            return new Builder();
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several requests, and later setter calls do not change objects already built.
         */
        public ServerCreateDeviceRequest build() {
            return new ServerCreateDeviceRequest(this);
        }

        public Builder deviceFirmware(String deviceFirmware) {
            this.deviceFirmware = deviceFirmware;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder deviceManufacturer(String deviceManufacturer) {
            this.deviceManufacturer = deviceManufacturer;
            return this;
        }

        public Builder deviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder deviceOs(String deviceOs) {
            this.deviceOs = deviceOs;
            return this;
        }

        public Builder deviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }
    }
}
