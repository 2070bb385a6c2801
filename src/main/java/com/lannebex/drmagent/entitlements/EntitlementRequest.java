package com.lannebex.drmagent.entitlements;

import com.lannebex.drmagent.DRMContent;

import java.util.Arrays;

/**
 * Request sent to an entitlement server: target URL, DRM request bytes and an optional
 * acquire-rights context.
 */
public class EntitlementRequest
{
    private DRMContent.AcquireRightsContext mAcquireRightsContext;

    private byte[] mEntitlementRequestData;

    private String mServerURL;

    /**
     * The byte array is kept as passed, not copied, so later changes to it also change equals and
     * hashCode.
     */
    public EntitlementRequest(final String serverURL, final byte[] entitlementRequestData)
    {
        mEntitlementRequestData = entitlementRequestData;
        mServerURL = serverURL;
    }

    /**
     * Leaves the server URL null. AbstractEntitlementDelegate cannot build a URL from null and
     * returns IO_ERROR for such a request.
     */
    public EntitlementRequest(final byte[] entitlementRequestData)
    {
        mEntitlementRequestData = entitlementRequestData;
    }

    /**
     * Requires the exact same class. Bytes are compared by content, and a null field equals only
     * null.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj) return true;

        if (obj == null || getClass() != obj.getClass()) return false;

        final EntitlementRequest that = (EntitlementRequest)obj;

        return (mServerURL != null ? mServerURL.equals(that.mServerURL) : that.mServerURL == null) && Arrays.equals(mEntitlementRequestData, that.mEntitlementRequestData) && (mAcquireRightsContext != null ? mAcquireRightsContext.equals(that.mAcquireRightsContext) : that.mAcquireRightsContext == null);
    }

    public DRMContent.AcquireRightsContext getAcquireRightsContext()
    {
        return mAcquireRightsContext;
    }

    /**
     * Method for getting the Request Data. The parameter returned by this method is used to get
     * the DRM specific Entitlement Data from the server.
     *
     * @return Request Data owned by DRM
     */
    public byte[] getEntitlementRequestData()
    {
        return mEntitlementRequestData;
    }

    /**
     * Method for getting the Entitlement Server. This specifies the URL of the Entitlement Server.
     *
     * @return An URL in String format.
     */
    public String getServerURL()
    {
        return mServerURL;
    }

    /**
     * Hashes the same three fields that equals compares. Calling setAcquireRightsContext changes
     * the hash, so don't mutate a request held in a hash-based collection.
     */
    @Override
    public int hashCode()
    {
        int result = mServerURL != null ? mServerURL.hashCode() : 0;
        result = 31 * result + Arrays.hashCode(mEntitlementRequestData);
        result = 31 * result + (mAcquireRightsContext != null ? mAcquireRightsContext.hashCode() : 0);
        return result;
    }

    public void setAcquireRightsContext(final DRMContent.AcquireRightsContext acquireRightsContext)
    {
        mAcquireRightsContext = acquireRightsContext;
    }
}
