/*
 * Callback told when a looping pager reorders its items; NO_OP ignores it.
 */
package com.welravel.skystore.core.view.widget;

public interface LoopViewPagerListener {

    LoopViewPagerListener NO_OP = new LoopViewPagerListener() {
        @Override
        public void onItemsReordered() {
        }
    };

    void onItemsReordered();
}
