/*
 * Implements each PlayReadyEntitlementDelegate operation as one POST of the request bytes through
 * postRequest. Each request carries a text/xml content type and a SOAPAction header naming the
 * operation. Each call builds its own header map, so calls share no header state.
 */
package com.lannebex.drmagent.entitlements.defaults;

import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.entitlements.EntitlementRequest;
import com.lannebex.drmagent.entitlements.EntitlementResponse;
import com.lannebex.drmagent.entitlements.PlayReadyEntitlementDelegate;

import java.util.HashMap;
import java.util.Map;

import lua.StringLookup;

public class DefaultPlayReadyEntitlementDelegate extends AbstractEntitlementDelegate implements PlayReadyEntitlementDelegate
{
    ///// PlayReadyEntitlementDelegate Methods /////

    @Override
    public DRMError acknowledgeLicense(final DRMContent drmContent, final EntitlementRequest entitlementRequest, final EntitlementResponse entitlementResponse)
    {
        final Map<String, String> headers = new HashMap<String, String>();
        // Here the header name comes from the string table; the other three methods write
        // SOAPAction literally.
        headers.put(StringLookup.get(806), "http://schemas.microsoft.com/DRM/2007/03/protocols/AcknowledgeLicense");
        headers.put("Content-type", "text/xml");

        // postRequest returns SUCCESS for a 500 that has a body, so an error reply from the server
        // arrives as response data rather than as an error status.
        return postRequest(entitlementRequest, entitlementResponse, headers);
    }

    @Override
    public DRMError acquireLicense(final DRMContent drmContent, final EntitlementRequest entitlementRequest, final EntitlementResponse entitlementResponse)
    {
        final Map<String, String> headers = new HashMap<String, String>();
        // The header value is the action URI for license acquisition; only this value differs
        // between the three methods that use the literal header name.
        headers.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
        headers.put("Content-type", "text/xml");

        return postRequest(entitlementRequest, entitlementResponse, headers);
    }

    @Override
    public DRMError joinDomain(final EntitlementRequest entitlementRequest, final EntitlementResponse entitlementResponse)
    {
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/JoinDomain");
        headers.put("Content-type", "text/xml");

        return postRequest(entitlementRequest, entitlementResponse, headers);
    }

    @Override
    public DRMError leaveDomain(final EntitlementRequest entitlementRequest, final EntitlementResponse entitlementResponse)
    {
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/LeaveDomain");
        headers.put("Content-type", "text/xml");

        return postRequest(entitlementRequest, entitlementResponse, headers);
    }
}
