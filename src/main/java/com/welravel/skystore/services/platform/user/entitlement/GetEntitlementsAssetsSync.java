/*
 * Keeps its own reference to the GetEntitlementsAssets it hands to the synchronous adapter, so the
 * endpoint and cache use can still be set afterwards. Both setters write to that same wrapped
 * instance, the one whose call the adapter waits on.
 */
package com.welravel.skystore.services.platform.user.entitlement;

import com.welravel.skystore.models.user.entitlement.EntitlementAssetsDto;
import com.welravel.skystore.services.SyncTransaction;

/**
 * GetEntitlementsAssets for a worker thread: execute waits for the answer.
 */
public class GetEntitlementsAssetsSync extends SyncTransaction.Adapter<EntitlementAssetsDto> {
    private final GetEntitlementsAssets getEntitlementsAssets;

    public GetEntitlementsAssetsSync(GetEntitlementsAssets getEntitlementsAssets) {
        super(getEntitlementsAssets);
        this.getEntitlementsAssets = getEntitlementsAssets;
    }

    public void setEndpoint(String endpoint) {
        getEntitlementsAssets.setEndpoint(endpoint);
    }

    public void setUseCache(boolean useCache) {
        getEntitlementsAssets.setUseCache(useCache);
    }
}
