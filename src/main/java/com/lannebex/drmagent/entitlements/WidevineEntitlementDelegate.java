/*
 * Extends EntitlementDelegate with license acquisition, rights deletion, and client and server
 * certificate retrieval. Each takes content, a request to send and a response to fill, and returns
 * a DRMError status.
 */
package com.lannebex.drmagent.entitlements;

import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;

import lua.StringLookup;

public interface WidevineEntitlementDelegate extends EntitlementDelegate
{
    /**
     * Declared null and so not a constant variable, which means reading it initializes this
     * interface.
     */
    public static final String CONTENT_TYPE_HEADER_VALUE = null;

    public static final boolean initialized = initialize();
    static boolean initialize() { StringLookup.initClass(WidevineEntitlementDelegate.class, 1145); return true; }

    public DRMError acquireLicense(DRMContent drmContent, EntitlementRequest entitlementRequest, EntitlementResponse entitlementResponse);

    public DRMError deleteRights(DRMContent drmContent, EntitlementRequest entitlementRequest, EntitlementResponse entitlementResponse);

    public DRMError obtainClientCertificate(DRMContent drmContent, EntitlementRequest entitlementRequest, EntitlementResponse entitlementResponse);

    public DRMError obtainServerCertificate(DRMContent drmContent, EntitlementRequest entitlementRequest, EntitlementResponse entitlementResponse);
}
