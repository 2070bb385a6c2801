/*
 * Extends EntitlementDelegate with license acquisition and acknowledgement and with domain join
 * and leave. Each fills an EntitlementResponse from an EntitlementRequest and returns a DRMError
 * status.
 */
package com.lannebex.drmagent.entitlements;

import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;

import lua.StringLookup;

public interface PlayReadyEntitlementDelegate extends EntitlementDelegate
{
    /**
     * These header fields are declared null, which is not a constant expression, so reading any of
     * them initializes the interface and runs initialize first.
     */
    public static final String CONTENT_TYPE_HEADER_VALUE = null;

    public static final String SOAP_ACTION_HEADER_NAME = null;

    public static final String SOAP_ACTION_HEADER_VALUE_ACQUIRE_LICENSE = null;

    public static final String SOAP_ACTION_HEADER_VALUE_ACKNOWLEDGE_LICENSE = null;

    public static final String SOAP_ACTION_HEADER_VALUE_JOIN_DOMAIN = null;

    public static final String SOAP_ACTION_HEADER_VALUE_LEAVE_DOMAIN = null;

    public static final boolean initialized = initialize();
    static boolean initialize() { StringLookup.initClass(PlayReadyEntitlementDelegate.class, 364); return true; }

    public DRMError acknowledgeLicense(DRMContent drmContent, EntitlementRequest entitlementRequest, EntitlementResponse entitlementResponse);

    public DRMError acquireLicense(DRMContent drmContent, EntitlementRequest entitlementRequest, EntitlementResponse entitlementResponse);

    /**
     * The domain calls take no DRMContent, unlike the license calls.
     */
    public DRMError joinDomain(EntitlementRequest request, EntitlementResponse response);

    public DRMError leaveDomain(EntitlementRequest request, EntitlementResponse response);
}
