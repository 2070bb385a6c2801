/*
 * Receives the search menu's query events and a layout request with a top padding and a height for
 * the suggestions.
 */
package com.welravel.skystore.core.controller.listener;

public interface OnSearchMenuListener {

    void onDismissSuggestions();

    void onNewSearch(String query);

    void onSearchSubmit(String query);

    void onSearchSuggest(String query);

    void onReLayoutSuggestions(int topPadding, int height);
}
