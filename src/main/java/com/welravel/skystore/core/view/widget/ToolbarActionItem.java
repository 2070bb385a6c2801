package com.welravel.skystore.core.view.widget;

/**
 * The buttons of the toolbar.
 */
public enum ToolbarActionItem {
    BACK,
    CLOSE
}
