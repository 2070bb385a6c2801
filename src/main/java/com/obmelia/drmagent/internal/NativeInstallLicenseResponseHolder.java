package com.obmelia.drmagent.internal;

/**
 * Receives from the native layer the response that installing a licence produced.
 */
public class NativeInstallLicenseResponseHolder {
    public byte[] responseData;
    public String responseType;
}
