// Stand-in for the Dasland secure-device checker: its checks run in a native library that is not here, so each check fails with an exception.
package com.obmelia.dasland;

import android.content.Context;

public class Dasland {
    public Dasland(Context context, boolean debug) {
    }

    public SecureDeviceResult secureDeviceCheck() {
        throw unavailable();
    }

    public SecureDeviceResult.SafetyNetCheckResult safetyNetCheck(String apiKey) {
        throw unavailable();
    }

    public String collectReport() {
        throw unavailable();
    }

    private static IllegalStateException unavailable() {
        return new IllegalStateException("The native device checks are not available");
    }
}
