/*
 * Deprecated set of playback checks for an entitlement: fulfilment, licence expiry, location,
 * device shop and device licence. Each is read through an is-method, and only isFullfiled has
 * special handling.
 */
package com.welravel.skystore.core.model.vo.server.entitlement;

import com.fasterxml.jackson.annotation.JsonProperty;

@Deprecated
public class ServerPlaybackRules {

    @JsonProperty("isFulfilled")
    private Boolean isFullfiled;
    @JsonProperty("licenseNotExpired")
    private boolean licenseNotExpired;
    private boolean playableInCurrentLocation;
    private boolean playableInCurrentDeviceShop;
    private boolean validLicenseAvailableForCurrentDevice;

    private ServerPlaybackRules() {
    }

    /**
     * Takes a primitive boolean, so an instance built here never holds null for the fulfilment
     * flag.
     */
    public ServerPlaybackRules(boolean fullfiled, boolean licenseNotExpired,
            boolean playableInCurrentLocation, boolean playableInCurrentDeviceShop,
            boolean validLicenseAvailableForCurrentDevice) {
        this.isFullfiled = fullfiled;
        this.licenseNotExpired = licenseNotExpired;
        this.playableInCurrentLocation = playableInCurrentLocation;
        this.playableInCurrentDeviceShop = playableInCurrentDeviceShop;
        this.validLicenseAvailableForCurrentDevice = validLicenseAvailableForCurrentDevice;
    }

    // A missing value counts as fulfilled.
    public boolean isFullfiled() {
        return isFullfiled == null || isFullfiled == true;
    }

    public boolean isLicenseNotExpired() {
        return licenseNotExpired;
    }

    public boolean isPlayableInCurrentDeviceShop() {
        return playableInCurrentDeviceShop;
    }

    public boolean isPlayableInCurrentLocation() {
        return playableInCurrentLocation;
    }

    public boolean isValidLicenseAvailableForCurrentDevice() {
        return validLicenseAvailableForCurrentDevice;
    }

}
