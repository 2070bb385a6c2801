/*
 * Returns a new list position adjuster on each call; it takes no dependencies.
 */
package com.welravel.skystore.core.module.view;

import com.welravel.skystore.core.view.widget.ListPositionAdjuster;

public class ListPositionAdjusterModule {

    public static ListPositionAdjuster listPositionAdjuster() {
        return new ListPositionAdjuster();
    }
}
