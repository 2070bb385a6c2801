/*
 * Base contract for entitlement delegates: a hook to cancel a started request, plus an initialize
 * run at interface initialization that passes this interface to StringLookup.initClass.
 */
package com.lannebex.drmagent.entitlements;

import lua.StringLookup;

public interface EntitlementDelegate
{
    public static final String CONTENT_TYPE_HEADER_NAME = null;

    public static final boolean initialized = initialize();
    static boolean initialize() { StringLookup.initClass(EntitlementDelegate.class, 1064); return true; }

    /**
     * Method for cancelling an already started Entitlement Request.
     */
    void cancelEntitlementRequest();
}
