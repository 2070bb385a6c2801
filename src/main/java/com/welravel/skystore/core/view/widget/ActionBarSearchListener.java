package com.welravel.skystore.core.view.widget;

import android.view.View;

/**
 * Search events of the action bar's search box.
 */
public interface ActionBarSearchListener {

    void onDismissSuggestions();

    void onNewSearch(String currentQuery);

    void onSearchSubmit(String query, View searchView);

    void onSearchSuggest(String currentQuery);

    void onUpdateSearchSuggestionLayout(int left, int width);
}
