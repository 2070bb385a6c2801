/*
 * Holds the list of ServerMyLibraryAsset pairs; the list passed in is stored and returned as the
 * same reference, with no copy.
 */
package com.welravel.skystore.core.model.vo.server.mylibrary;

import java.util.List;

public class ServerMyLibraryAssetsList {

    private List<ServerMyLibraryAsset> entitlementsAssets;

    @SuppressWarnings("unused")
    private ServerMyLibraryAssetsList() {}

    public ServerMyLibraryAssetsList(final List<ServerMyLibraryAsset> entitlementsAssets) {
        this.entitlementsAssets = entitlementsAssets;
    }

    public List<ServerMyLibraryAsset> getEntitlementsAssets() {
        return entitlementsAssets;
    }
}
