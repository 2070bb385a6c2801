/*
 * Forwards AbsListView scroll callbacks to every registered listener, in the order they were
 * registered.
 */
package com.welravel.skystore.support.util;

import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll listener that forwards every scroll event to a list of other OnScrollListeners,
 * so that several listeners can observe the same list view.
 */

public class MultipleScrollListener implements AbsListView.OnScrollListener {

    /**
     * Null entries are allowed and skipped during dispatch; a listener added twice is called
     * twice.
     */
    private List<AbsListView.OnScrollListener> listeners = new ArrayList<>();

    public void addScrollListener(AbsListView.OnScrollListener scrollListener) {
        listeners.add(scrollListener);
    }


    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Adding or removing a listener from inside a callback changes this list during iteration
        // and throws ConcurrentModificationException.
        for (AbsListView.OnScrollListener listener : listeners) {
            if (listener != null) {
                listener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        for (AbsListView.OnScrollListener listener : listeners) {
            if (listener != null) {
                listener.onScrollStateChanged(absListView, scrollState);
            }
        }
    }

    public void removeListener(AbsListView.OnScrollListener scrollListener) {
        // Removes only the first matching registration, compared with equals.
        listeners.remove(scrollListener);
    }

}
