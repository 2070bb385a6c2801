/*
 * Fetches licenses and provisioning data for the player's DRM layer by sending each request
 * through the content's entitlement delegate instead of contacting the server directly.
 * executeKeyRequest tells the content's listener before and after the license call, whether it
 * succeeds or fails, and returns the raw response bytes. executeProvisionRequest builds one string
 * from the provisioning URL and the request data, then returns the certificate response bytes.
 * Both methods rely on the content passed to the constructor.
 */
package com.obmelia.drmagent.internal.exoplayer.drm;

import android.util.Pair;

import com.obmelia.drmagent.internal.DRMContentImpl;
import com.obmelia.drmagent.internal.d.EntitlementAcquirer;
import com.lannebex.android.xoplayer.drm.ExoMediaDrm;
import com.lannebex.android.xoplayer.drm.MediaDrmCallback;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.entitlements.EntitlementResponse;
import com.lannebex.drmagent.entitlements.WidevineEntitlementDelegate;

import java.nio.charset.Charset;
import java.util.UUID;

import lua.StringLookup;

/**
 * A {@link MediaDrmCallback} that performs key and provisioning requests through
 * the entitlement delegate of the content.
 */
public class EntitlementDrmCallback implements MediaDrmCallback {

    private final String tag = "f";
    private final DRMContentImpl content;

    public EntitlementDrmCallback(DRMContent content) {
        // The cast fails with a ClassCastException unless the content is a DRMContentImpl, so only
        // that implementation can be used here.
        this.content = (DRMContentImpl) content;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request)  {
        DRMContentImpl content = this.content;
        DRMContent.AcquireRightsContext acquireRightsContext = content.getAcquireRightsContext();

        // The initiation notice goes out before any network work, so the listener always sees an
        // initiated event before the matching completed event.
        content.notifyLicenseAcquisitionInitiated(content.getDRMContentListener(), acquireRightsContext);

        try {
            // A URL configured on the content takes priority; the server URL carried by the
            // player's key request is used only when that URL is null.
            String acquireLicenseURL = content.getLicenseAcquisitionURL();

            if(acquireLicenseURL == null) {
                acquireLicenseURL = request.getLicenseServerUrl();
            }

            // The acquirer returns a Pair whose first element is the DRMError and whose second is
            // the EntitlementResponse; the casts below depend on that order.
            Pair ret = EntitlementAcquirer.acquireLicense(content, content.getEntitlementDelegate(),
                    request.getData(), acquireLicenseURL, acquireRightsContext);

            DRMError error = (DRMError) ret.first;
            EntitlementResponse response = (EntitlementResponse) ret.second;


            // The completion event reports the error from the pair, and the response bytes are
            // still returned afterwards.
            content.notifyLicenseAcquisitionCompleted(content.getDRMContentListener(), error, acquireRightsContext);

            return response.getEntitlementResponseData();
        }
        catch(Exception err) {
            err.getMessage();
            // Any exception is reported to the listener as GENERAL_DRM_ERROR before it is
            // rethrown, so the listener gets a completed event for a failed call too.
            content.notifyLicenseAcquisitionCompleted(content.getDRMContentListener(), DRMError.GENERAL_DRM_ERROR, acquireRightsContext);
            throw err;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request)  {

        // The cast assumes a Widevine delegate; any other delegate type throws a
        // ClassCastException here.
        WidevineEntitlementDelegate wdelegate = (WidevineEntitlementDelegate) content.getEntitlementDelegate();

        // The provisioning payload is the default URL, then a string from StringLookup, then the
        // request bytes decoded as UTF-8, all joined into one string.
        String provisionData = request.getDefaultUrl() + StringLookup.get(1631) + new String(request.getData(), Charset.forName("UTF-8"));

        // Only the second element of the pair, the response, is read.
        Pair pairResult = EntitlementAcquirer.obtainClientCertificate(content, wdelegate, provisionData);
        EntitlementResponse response = (EntitlementResponse) pairResult.second;

        return response.getEntitlementResponseData();

    }

}
