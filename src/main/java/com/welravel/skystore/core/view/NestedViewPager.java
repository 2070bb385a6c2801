/*
 * Lets a ViewPager take part in nested scrolling as a child, so an enclosing nested-scrolling
 * parent can share its scroll and fling movement. Every child-side call is forwarded unchanged to
 * a NestedScrollingChildHelper bound to this view, which tracks the active parent and the enabled
 * flag. The parent-side hooks for accepted and stopped nested scrolls, and the axes query, go to a
 * NestedScrollingParentHelper that records the current axes. Both helpers are built in each
 * constructor before any call can reach them.
 */
package com.welravel.skystore.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.viewpager.widget.ViewPager;

public class NestedViewPager extends ViewPager implements NestedScrollingChild {

    private NestedScrollingChildHelper nestedScrollingChildHelper;
    private NestedScrollingParentHelper nestedScrollingParentHelper;

    public NestedViewPager(Context context) {
        super(context);
        initNestedScrollingChildHelper();
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScrollingChildHelper();
    }

    /**
     * Both constructors call this, so the helpers are never null once construction finishes.
     */
    private void initNestedScrollingChildHelper() {
        this.nestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        this.nestedScrollingParentHelper = new NestedScrollingParentHelper(this);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // consumed and offsetInWindow are filled in by the helper when a parent takes part of the
        // delta; the result says whether any parent consumed it.
        return nestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public int getNestedScrollAxes() {
        // Reports axes stored by onNestedScrollAccepted and cleared by onStopNestedScroll, both
        // routed to the same parent helper.
        return nestedScrollingParentHelper.getNestedScrollAxes();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        nestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        nestedScrollingParentHelper.onStopNestedScroll(target);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // Finds and remembers a parent accepting these axes; dispatch calls forward nothing until
        // this succeeds and stopNestedScroll clears it.
        return nestedScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingChildHelper.stopNestedScroll();
    }
}
