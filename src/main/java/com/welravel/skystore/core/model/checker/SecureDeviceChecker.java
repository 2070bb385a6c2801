/*
 * Checks the device's security and hands the result to the callback.
 */
package com.welravel.skystore.core.model.checker;

public interface SecureDeviceChecker {

    void isSecureDevice(IsSecureDeviceCallback callback);
}
