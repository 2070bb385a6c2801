/*
 * Receives the result of a secure-device check as a SecureDeviceVO.
 */
package com.welravel.skystore.core.model.checker;

public interface IsSecureDeviceCallback {

    void onCompleted(SecureDeviceVO secureDeviceVO);
}
