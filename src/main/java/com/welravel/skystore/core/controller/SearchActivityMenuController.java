/*
 * Connects the action bar's search widget to any number of search listeners. initialize stores the
 * SkyActionBar, registers a listener and makes this object the bar's search action listener. From
 * then on, each search event from the bar is forwarded, in registration order, to every listener
 * in the list that is not null. Calls in the other direction (clear focus, hide progress, set
 * query) go straight to the stored action bar, so initialize must run first or actionBar is still
 * null.
 */
package com.welravel.skystore.core.controller;

import android.view.View;

import com.welravel.skystore.core.controller.listener.OnSearchMenuListener;
import com.welravel.skystore.core.util.KeyboardManager;
import com.welravel.skystore.core.view.widget.ActionBarSearchListener;
import com.welravel.skystore.core.view.widget.SkyActionBar;

import java.util.ArrayList;

import java8.util.stream.StreamSupport;

public class SearchActivityMenuController implements SearchMenuController, ActionBarSearchListener {

    /**
     * A list rather than a single field, so several listeners can observe one search bar.
     * Duplicates are rejected by contains, which uses equals, and unregisterListener removes the
     * first equal entry.
     */
    private ArrayList<OnSearchMenuListener> onSearchMenuListeners = new ArrayList<>();

    private SkyActionBar actionBar;

    @Override
    public void clearFocus() {
        actionBar.clearSearchFocus();
    }

    @Override
    public void hideProgress() {
        actionBar.hideSearchProgress();
    }

    @Override
    public void initialize(SkyActionBar actionBar, OnSearchMenuListener listener) {
        this.actionBar = actionBar;
        // Calling initialize again with the same listener, for example after a screen is
        // recreated, would otherwise register it twice and deliver each event twice.
        if(!this.onSearchMenuListeners.contains(listener)){
            this.onSearchMenuListeners.add(listener);
        }
        // Re-registers with each call, so the most recently passed action bar is both the one that
        // sends events and the one that commands go to.
        actionBar.setOnSearchActionListener(this);
    }

    @Override
    public void onDismissSuggestions() {
        // A null listener passed to initialize is stored in the list, since contains(null) is
        // false the first time. Every dispatch method therefore filters nulls out before calling.
        StreamSupport.stream(onSearchMenuListeners).filter(onSearchMenuListener -> onSearchMenuListener != null).forEach(onSearchMenuListener -> onSearchMenuListener.onDismissSuggestions());
    }

    @Override
    public void onNewSearch(String currentQuery) {
        StreamSupport.stream(onSearchMenuListeners).filter(onSearchMenuListener -> onSearchMenuListener != null).forEach(onSearchMenuListener -> onSearchMenuListener.onNewSearch(currentQuery));
    }

    @Override
    public void onSearchSubmit(String query, View v) {
        StreamSupport.stream(onSearchMenuListeners).filter(onSearchMenuListener -> onSearchMenuListener != null).forEach(onSearchMenuListener -> onSearchMenuListener.onSearchSubmit(query));
        // The keyboard is hidden only after every listener has handled the submit, using the view
        // the action bar supplied.
        KeyboardManager.hideKeyboard(v);
    }

    @Override
    public void onSearchSuggest(String currentQuery) {
        StreamSupport.stream(onSearchMenuListeners).filter(onSearchMenuListener -> onSearchMenuListener != null).forEach(onSearchMenuListener -> onSearchMenuListener.onSearchSuggest(currentQuery));
    }

    @Override
    public void onUpdateSearchSuggestionLayout(int topPadding, int height) {
        // The bar's layout event is renamed here: listeners receive it as onReLayoutSuggestions
        // with the same padding and height.
        StreamSupport.stream(onSearchMenuListeners).filter(onSearchMenuListener -> onSearchMenuListener != null).forEach(onSearchMenuListener -> onSearchMenuListener.onReLayoutSuggestions(topPadding, height));
    }

    @Override
    public void setQuery(String query, boolean performSearch) {
        actionBar.setQuery(query, performSearch);
    }

    @Override
    public void setUserKeyedQuery(String query) {
        actionBar.setUserKeyedQuery(query);
    }

    @Override
    public void unregisterListener(OnSearchMenuListener listener) {
        onSearchMenuListeners.remove(listener);
    }

}
