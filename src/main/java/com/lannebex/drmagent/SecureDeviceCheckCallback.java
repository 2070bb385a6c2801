package com.lannebex.drmagent;

/**
 * Receives the result of {@link DRMAgent#performSecureDeviceCheck}.
 */
public abstract class SecureDeviceCheckCallback {

    /**
     * Called by the agent when the check is done; hands the result to {@link #onCompleted}.
     */
    public void secureDeviceCheckCompleted(SecureDeviceResult result) {
        onCompleted(result);
    }

    public abstract void onCompleted(SecureDeviceResult result);
}
