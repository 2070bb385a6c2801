/*
 * Measures how far a row sticks out of the list and smooth-scrolls by that distance. It calls back
 * once the scroll's time has passed, or at once when no scroll is needed.
 */
package com.welravel.skystore.core.view.widget;

import android.view.View;
import android.widget.ExpandableListView;

import com.welravel.skystore.core.controller.listener.OnScrollFinishedListener;

/**
 * Scrolls a list until a row is fully in view, then reports the row.
 */
public class ListPositionAdjuster {

    private static final int SCROLL_DURATION_MS = 200;

    public void scrollToView(final ExpandableListView listView, final View view, final int position, final OnScrollFinishedListener listener) {
        int distance = 0;
        // A row cut at the top gives a negative distance, so top -30 scrolls up by 30. A row with
        // bottom 520 in a 480-high list scrolls down by 40.
        if (view.getTop() < 0) {
            distance = view.getTop();
        } else if (view.getBottom() > listView.getHeight()) {
            distance = view.getBottom() - listView.getHeight();
        }
        if (distance == 0) {
            listener.onScrollToViewFinished(view, position);
            return;
        }
        listView.smoothScrollBy(distance, SCROLL_DURATION_MS);
        // The callback is timed to the scroll's length, not to its end, so it fires 200 ms after
        // the scroll starts.
        listView.postDelayed(() -> listener.onScrollToViewFinished(view, position), SCROLL_DURATION_MS);
    }
}
