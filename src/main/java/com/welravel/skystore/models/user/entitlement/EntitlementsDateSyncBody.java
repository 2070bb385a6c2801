/*
 * Body carrying an array of EntitlementDateItem entries. The constructor stores the array
 * reference as given, and the getter returns that same array.
 */
package com.welravel.skystore.models.user.entitlement;

import com.welravel.skystore.models.ResponseDtoBase;

public class EntitlementsDateSyncBody extends ResponseDtoBase {
    private final EntitlementDateItem[] syncEntitlementsDate;

    public EntitlementsDateSyncBody(EntitlementDateItem[] entitlementDateItems) {
        this.syncEntitlementsDate = entitlementDateItems;
    }

    public EntitlementDateItem[] getSyncEntitlementsDate() {
        return syncEntitlementsDate;
    }
}
