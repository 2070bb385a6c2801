/*
 * Callback told which toolbar action item the user clicked.
 */
package com.welravel.skystore.core.view.widget;

public interface OnToolbarClickListener {

    void onActionItemClicked(ToolbarActionItem item);
}
