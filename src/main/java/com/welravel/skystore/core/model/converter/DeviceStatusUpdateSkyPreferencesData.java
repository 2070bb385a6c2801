/*
 * Copies the lock state, device-slot counts and offline-licence dates from a device-status
 * response into the shared SkyPreferences store, one key per value.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.models.deviceStatus.DeviceStatusDto;
import com.welravel.skystore.support.preferences.SkyPreferences;

import lua.StringLookup;

public class DeviceStatusUpdateSkyPreferencesData {

    public static void populateSkyPreferencesWithDeviceStatusInfo(DeviceStatusDto deviceStatusInfo) {

        SkyPreferences preferences = SkyPreferencesModule.skyPreferences();
        boolean currentIsLocked = deviceStatusInfo.getContent().isCurrentIsLocked();
        // Each addOrUpdate call overwrites the previous value under its key, so the store holds
        // only the latest response. The lock flag's key comes from a string lookup rather than a
        // literal.
        preferences.addOrUpdateBoolean(StringLookup.get(1093), currentIsLocked);
        preferences.addOrUpdateInt("max_device_count", deviceStatusInfo.getContent().getMaximum());
        // The root_license_expiry_date key holds the next offline licence expiry date from the
        // response.
        preferences.addOrUpdateString("root_license_expiry_date", deviceStatusInfo.getContent().getNextOfflineLicenseExpiryDate());
        preferences.addOrUpdateString("offline_license_renewal_date", deviceStatusInfo.getContent().getOfflineLicenseRenewalDate());
        preferences.addOrUpdateInt("availableDeviceSlots", deviceStatusInfo.getContent().getAvailable());

    }


}
