/*
 * Decides from stored preferences alone whether this device may play. A locked current device
 * passes, and an unlocked one passes only when offline with at least one stored free device slot.
 * The lock flag is read under the same key that DeviceStatus sets to true after registering the
 * device.
 */
package com.welravel.skystore.core.phenix.consume.Blocks;

import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.support.preferences.SkyPreferences;

import lua.StringLookup;

public class DeviceLockChecker extends BaseBlock {

    private final SkyPreferences skyPreferences;
    private final ConnectivityChecker connectivityChecker;

    public DeviceLockChecker(
            SkyPreferences skyPreferences,
            ConnectivityChecker connectivityChecker
    ) {
        this.skyPreferences = skyPreferences;
        this.connectivityChecker = connectivityChecker;
    }

    @Override
    public void run() {
        // A missing flag counts as locked.
        boolean isCurrentIsLocked = skyPreferences.getBoolean(StringLookup.get(1093), true);
        if (isCurrentIsLocked) {
            endOnSuccess(this);
        } else {
            // When online, an unlocked device fails here instead of relying on the stored slot
            // count.
            if (connectivityChecker.isConnected()) {
                endOnFail(this);
            } else {
                final int availableDeviceSlots = skyPreferences.getInt("availableDeviceSlots");
                if (availableDeviceSlots > 0) {
                    endOnSuccess(this);
                } else {
                    endOnFail(this);
                }
            }
        }
    }
}
