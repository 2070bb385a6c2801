package com.welravel.skystore.core.controller;

import com.welravel.skystore.core.controller.listener.OnSearchMenuListener;
import com.welravel.skystore.core.view.widget.SkyActionBar;

/**
 * Connects the search field of the action bar with the search screens.
 */
public interface SearchMenuController {

    void initialize(SkyActionBar actionBar, OnSearchMenuListener listener);

    void unregisterListener(OnSearchMenuListener listener);

    void clearFocus();

    void hideProgress();

    void setQuery(String query, boolean performSearch);

    void setUserKeyedQuery(String query);
}
