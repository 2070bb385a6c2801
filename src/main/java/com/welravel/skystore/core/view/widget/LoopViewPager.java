/*
 * A ViewPager that loops. It wraps its adapter in LoopPagerAdapterWrapper, and when scrolling
 * comes to rest on an edge page it jumps without animation to the matching real page and tells its
 * LoopViewPagerListener the items were reordered. It registers its own page change listener with
 * the superclass and forwards events to the caller's listener with real positions. getCurrentItem,
 * setCurrentItem and getAdapter all work in real positions, while the superclass works in outer
 * ones. An adapter must be set before setCurrentItem is called.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import lua.StringLookup;

@Deprecated
public class LoopViewPager extends ViewPager {

    private static final int DEFAULT_VISIBLE_ITEMS = 0;

    /**
     * Padding pages on each side; it starts at 1 and is replaced by setAdapter.
     */
    private int visibleItems = DEFAULT_VISIBLE_ITEMS + 1;
    /**
     * Starts as a no-op, so the jumps can notify it without a null check.
     */
    private LoopViewPagerListener loopViewPagerListener = LoopViewPagerListener.NO_OP;
    private LoopPagerAdapterWrapper mAdapter;
    /**
     * The caller's listener, which receives mapped events from onPageChangeListener instead of
     * being registered with the superclass.
     */
    private OnPageChangeListener mOuterPageChangeListener;

    static {
        StringLookup.init(LoopViewPager.class, 611);
    }

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Only the internal listener is registered with the superclass; the overridden
        // setOnPageChangeListener never replaces it.
        super.setOnPageChangeListener(onPageChangeListener);
    }

    private final OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        // Offset from the previous onPageScrolled call, used to require two resting callbacks in a
        // row before a jump.
        private float mPreviousOffset = -1;
        // Last real position reported by onPageSelected, so a repeat of the same page is not
        // forwarded twice.
        private float mPreviousPosition = -1;

        private boolean isAtEdge(int position) {
            if (visibleItems == 1) {
                // With one padding page, the edges are the first and last outer positions, e.g. 0
                // and 6 for 5 real pages. Otherwise a position is an edge when it is below
                // visibleItems - 1 or above count - visibleItems, e.g. 0 and 8 for 5 real pages
                // and visibleItems 2.
                return position == visibleItems - 1 || position == mAdapter.getCount() - visibleItems;
            } else {
                return position < visibleItems - 1 || position > mAdapter.getCount() - visibleItems;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mAdapter != null) {
                final int position = LoopViewPager.super.getCurrentItem();
                final int realPosition = mAdapter.toRealPosition(position);
                // On coming to rest at an edge, the current page is swapped for its real twin.
                // E.g. outer 6 of 7 maps to real 0 and back to outer 1, so the same content stays
                // in view.
                if (state == ViewPager.SCROLL_STATE_IDLE && isAtEdge(position)) {
                    setCurrentItem(realPosition, false);
                    loopViewPagerListener.onItemsReordered();
                }
            }
            if (mOuterPageChangeListener != null) {
                mOuterPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mAdapter != null) {
                int realPosition = mAdapter.toRealPosition(position);
                // Jumps only when this callback and the previous one both have a zero offset, that
                // is, when the pager is resting rather than passing through the edge.
                if (positionOffset == 0
                        && mPreviousOffset == 0
                        && isAtEdge(position)) {

                    setCurrentItem(realPosition, false);
                    loopViewPagerListener.onItemsReordered();
                }
                // From here on, position holds a real position.
                position = realPosition;
            }
            mPreviousOffset = positionOffset;
            if (mOuterPageChangeListener != null) {
                // While scrolling from the last real page toward the first, the caller sees the
                // last page with zero offset until the scroll is past halfway, then page 0 with
                // zero offset, instead of a fractional offset.
                if (position != mAdapter.getRealCount() - 1) {
                    mOuterPageChangeListener.onPageScrolled(
                            position,
                            positionOffset,
                            positionOffsetPixels);
                } else {
                    if (positionOffset > .5) {
                        mOuterPageChangeListener.onPageScrolled(0, 0, 0);
                    } else {
                        mOuterPageChangeListener.onPageScrolled(
                                position, 0, 0);
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The raw position can be a padding page, so it is mapped before it is compared and
            // forwarded.
            final int realPosition = mAdapter.toRealPosition(position);
            if (mPreviousPosition != realPosition) {
                mPreviousPosition = realPosition;
                if (mOuterPageChangeListener != null) {
                    mOuterPageChangeListener.onPageSelected(realPosition);
                }
            }
        }
    };

    @Override
    public PagerAdapter getAdapter() {
        // Callers get the unwrapped adapter, or null before setAdapter.
        return mAdapter != null ? mAdapter.getRealAdapter() : mAdapter;
    }

    @Override
    public int getCurrentItem() {
        // Returns the real position, or 0 when there is no adapter.
        return mAdapter != null ? mAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    /**
     * Set the currently selected page. If the ViewPager has already been through its first
     * layout with its current adapter there will be a smooth animated transition between
     * the current item and the specified item.
     *
     * @param item Item index to select
     */
    @Override
    public void setCurrentItem(final int item) {
        // Goes through the equality check, so selecting the page already shown does nothing.
        setCurrentItemWithEqualCheck(item, true);
    }

    @Override
    public void setCurrentItem(final int item, boolean smoothScroll) {
        // Takes a real position and converts it to an outer one; e.g. real 0 with one padding page
        // goes to outer 1.
        final int realItem = mAdapter.toInnerPosition(item);

        super.setCurrentItem(realItem, smoothScroll);
    }

    /**
     * Sets the current page to the input number <b>only</b> if
     * it differs from the one stored locally.
     */
    public void setCurrentItemWithEqualCheck(final int item, boolean smoothScroll) {
        // Compares against the real position from getCurrentItem, the same scale that item uses.
        final int currentItem = getCurrentItem();
        if (currentItem != item) {
            setCurrentItem(item, smoothScroll);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Uses one padding page per side by default.
        setAdapter(adapter, DEFAULT_VISIBLE_ITEMS + 1);
    }

    public void setAdapter(PagerAdapter adapter, int visibleItems) {
        this.visibleItems = visibleItems;
        mAdapter = new LoopPagerAdapterWrapper(adapter, visibleItems);
        super.setAdapter(mAdapter);
        // Starts on the first real page rather than on the padding page at outer 0.
        setCurrentItem(0, false);
    }

    public void setLoopViewPagerListener(LoopViewPagerListener loopViewPagerListener) {
        this.loopViewPagerListener = loopViewPagerListener;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // The listener is only stored; the internal listener registered in init forwards events to
        // it.
        mOuterPageChangeListener = listener;
    }
}
