package com.welravel.skystore.core.view.widget;

public interface StickyWidgetListener {

    /**
     * @param sticky whether the view now sticks at the top
     * @param viewId id of the real view
     */
    void onStickyStatusUpdated(boolean sticky, int viewId);
}
