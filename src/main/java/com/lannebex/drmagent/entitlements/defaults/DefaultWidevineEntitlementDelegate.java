/*
 * Implements each WidevineEntitlementDelegate operation as one POST of the request bytes through
 * postRequest. Three operations send a binary content-type header, while obtainClientCertificate
 * sends none.
 */
package com.lannebex.drmagent.entitlements.defaults;

import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.entitlements.EntitlementRequest;
import com.lannebex.drmagent.entitlements.EntitlementResponse;
import com.lannebex.drmagent.entitlements.WidevineEntitlementDelegate;

import java.util.Collections;
import java.util.HashMap;

public class DefaultWidevineEntitlementDelegate extends AbstractEntitlementDelegate implements WidevineEntitlementDelegate
{
    /**
     * Double-brace initialization makes an anonymous HashMap subclass, built once per delegate and
     * shared by every call on it; postRequest only reads the map.
     */
    private HashMap<String, String> headers = new HashMap<String, String>() {{ put("Content-type", "application/octet-stream"); }};

    ///// WidevineEntitlementDelegate Methods /////

    @Override
    public DRMError acquireLicense(final DRMContent drmContent, final EntitlementRequest entitlementRequest, final EntitlementResponse entitlementResponse)
    {
        return super.postRequest(entitlementRequest, entitlementResponse, headers);
    }

    @Override
    public DRMError deleteRights(final DRMContent drmContent, final EntitlementRequest entitlementRequest, final EntitlementResponse entitlementResponse)
    {
        // Rights deletion uses the same POST and headers as acquisition; only the request bytes
        // supplied by the caller differ.
        return super.postRequest(entitlementRequest, entitlementResponse, headers);
    }

    @Override
    public DRMError obtainClientCertificate(final DRMContent drmContent, final EntitlementRequest entitlementRequest, final EntitlementResponse entitlementResponse)
    {
        // An empty map makes postRequest skip its header loop, so no Content-type header is added.
        return super.postRequest(entitlementRequest, entitlementResponse, Collections.<String, String>emptyMap());
    }

    @Override
    public DRMError obtainServerCertificate(final DRMContent drmContent, final EntitlementRequest entitlementRequest, final EntitlementResponse entitlementResponse)
    {
        return super.postRequest(entitlementRequest, entitlementResponse, headers);
    }
}
