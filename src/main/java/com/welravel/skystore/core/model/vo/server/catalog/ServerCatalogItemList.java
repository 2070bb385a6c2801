/*
 * Groups catalog items under an id, rel and label, together with a total count of assets.
 */
package com.welravel.skystore.core.model.vo.server.catalog;

import java.util.List;

public class ServerCatalogItemList {

    private String id;
    private String rel;
    private String label;
    private List<ServerCatalogItem> assets;
    /**
     * Stored on its own, not computed from assets, so nothing here keeps it equal to
     * assets.size().
     */
    private int totalAssetCount;

    private ServerCatalogItemList() {
    }

    public ServerCatalogItemList(String id, String rel, String label,
            List<ServerCatalogItem> assets, int totalAssetCount) {
        this.id = id;
        this.rel = rel;
        this.label = label;
        // Keeps the caller's list reference; the list is not copied.
        this.assets = assets;
        this.totalAssetCount = totalAssetCount;
    }

    public List<ServerCatalogItem> getAssets() {
        return assets;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getRel() {
        return rel;
    }

    public int getTotalAssetCount() {
        return totalAssetCount;
    }
}
