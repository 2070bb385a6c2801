package com.welravel.skystore.core.view.indicator.submenu;

/**
 * A pager page told when it comes into view and when it leaves.
 */
public interface SkyPageChangeListener {

    void onInvisibleInPager();

    void onVisibleInPager();
}
