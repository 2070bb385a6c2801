package com.obmelia.drmagent.internal.widevine;

import android.util.Pair;

import com.obmelia.drmagent.internal.DRMContentImpl;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.entitlements.EntitlementRequest;
import com.lannebex.drmagent.entitlements.EntitlementResponse;
import com.lannebex.drmagent.entitlements.WidevineEntitlementDelegate;

/**
 * Widevine requests that the content's entitlement delegate answers instead of the HTTP layer.
 */
public final class WidevineHelper {

    private WidevineHelper() {
    }

    /**
     * Hands the license removal challenge to the delegate. The reply is never null: a delegate that
     * leaves it unset answers with an empty body.
     */
    public static Pair<DRMError, EntitlementResponse> deleteRights(DRMContentImpl content, WidevineEntitlementDelegate delegate, byte[] challenge, String url) {
        final EntitlementRequest request = new EntitlementRequest(url, challenge);
        request.setAcquireRightsContext(content.getAcquireRightsContext());
        final EntitlementResponse response = new EntitlementResponse();
        final DRMError error = delegate.deleteRights(content, request, response);
        if (response.getEntitlementResponseData() == null) {
            response.setEntitlementResponseData(new byte[0]);
        }
        return new Pair<>(error, response);
    }
}
