/*
 * Creates a new secure-device checker on each call from the main app context and the DRM agent
 * wrapper supplied by the player module.
 */
package com.welravel.skystore.core.module.model.checker;

import com.welravel.skystore.core.model.checker.ObmeLiaDeviceChecker;
import com.welravel.skystore.core.model.checker.SecureDeviceChecker;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.player.module.DrmAgentWrapperModule;

public class SecureDeviceCheckerModule {

    /**
     * Rooted devices are always restricted.
     */
    public static SecureDeviceChecker secureDeviceChecker() {
        return new ObmeLiaDeviceChecker(MainAppModule.mainAppContext(), DrmAgentWrapperModule.drmAgentWrapper(), true);
    }
}
