/*
 * Holds the raw bytes returned by an entitlement server, compared and hashed by array content.
 */
package com.lannebex.drmagent.entitlements;

import java.util.Arrays;
import java.util.Objects;

import lua.StringLookup;

public class EntitlementResponse
{
    private byte[] _entitlementResponseData;

    /**
     * instanceof admits subclasses, and two responses with no data set are equal, since
     * Arrays.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof EntitlementResponse)) return false;
        EntitlementResponse that = (EntitlementResponse) o;
        if (!Arrays.equals(_entitlementResponseData, that._entitlementResponseData)) return false;
        return true;
    }

    public byte[] getEntitlementResponseData()
    {
        return _entitlementResponseData;
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(_entitlementResponseData);
    }

    public void setEntitlementResponseData(byte[] entitlementResponseData)
    {
        // Null is refused with a NullPointerException, so the data is null only before the first
        // set; the caller's array is stored, not copied.
        Objects.requireNonNull(entitlementResponseData, StringLookup.get(910));
        _entitlementResponseData = entitlementResponseData;
    }
}
