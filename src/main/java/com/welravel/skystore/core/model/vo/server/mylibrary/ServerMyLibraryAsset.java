/*
 * Pairs one ServerCatalogItem with its ServerEntitlement as an entry in ServerMyLibraryAssetsList;
 * both are set together in the constructor and read back separately.
 */
package com.welravel.skystore.core.model.vo.server.mylibrary;

import com.welravel.skystore.core.model.vo.server.catalog.ServerCatalogItem;
import com.welravel.skystore.core.model.vo.server.entitlement.ServerEntitlement;

public class ServerMyLibraryAsset {

    private ServerCatalogItem asset;
    private ServerEntitlement entitlement;

    /**
     * Nothing in this class calls the private constructor, hence the suppressed warning; it leaves
     * both fields null.
     */
    @SuppressWarnings("unused")
    private ServerMyLibraryAsset() {}

    public ServerMyLibraryAsset(final ServerCatalogItem asset, final ServerEntitlement entitlement) {
        this.asset = asset;
        this.entitlement = entitlement;
    }

    public ServerCatalogItem getAsset() {
        return asset;
    }

    public ServerEntitlement getEntitlement() {
        return entitlement;
    }

}
