package com.welravel.skystore.core.controller.listener;

import com.welravel.skystore.core.model.search.SearchType;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;

public interface SearchListener {

    void onGotoDownload();

    void onNewPDP(String label, String contentId, AssetType assetType, CatalogSectionType catalogSectionType);

    void onNewSearch(String title, String keyedInTitle, SearchType searchType);
}
