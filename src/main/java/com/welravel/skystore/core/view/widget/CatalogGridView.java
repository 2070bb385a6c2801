/*
 * A ListView that fades and shifts a hero view as the list scrolls, based on how far the header's
 * bottom edge sits below the top. Scroll callbacks go through a MultipleScrollListener, so outside
 * listeners are added to it instead of replacing it. When onScroll runs, it sets distanceFromTop,
 * and getAlpha plus a 0.7 factor turn that into the hero's alpha and translation. A gesture
 * detector limits touch interception to mostly vertical moves. While postSmoothScroll's scroll is
 * running, isAnimating makes every touch be intercepted.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.welravel.skystore.support.util.MultipleScrollListener;

import lua.StringLookup;

@Deprecated
public class CatalogGridView extends ListView implements AbsListView.OnScrollListener {

    private static final boolean SNAPING_ENABLED = false;

    private float distanceFromTop;
    private View heroView;
    private int overallHeight;
    private GestureDetector gestureDetector;
    private MultipleScrollListener multipleScrollListener = new MultipleScrollListener();
    private CatalogHeaderView headerView;
    protected boolean isAnimating;
    private Boolean quickFade;

    private int[] mItemOffsetY;
    private int mItemCount;
    private int mHeight;

    // Registers this class with the string lookup.
    static {
        StringLookup.init(CatalogGridView.class, 962);
    }

    /**
     * Alpha is distanceFromTop over overallHeight, clamped to 0..1; quickFade subtracts half the
     * remaining gap first. Example: overallHeight 400 and distance 200 give 0.5 normally, but
     * quick gives 200 + (200 - 400) / 2 = 100, so 0.25.
     */
    private float getAlpha(Boolean quickFade) {
        if (quickFade) {
            float decreased = distanceFromTop + (distanceFromTop - overallHeight) / 2f;
            return Math.max(0, Math.min(decreased / overallHeight, 1f));
        } else {
            return Math.max(0, Math.min(distanceFromTop / overallHeight, 1f));
        }
    }

    public CatalogGridView(final Context context,
                           final AttributeSet attrs,
                           final int defStyle) {
        super(context, attrs, defStyle);
        postConstruct();
    }

    public CatalogGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        postConstruct();
    }

    public CatalogGridView(final Context context) {
        super(context);
        postConstruct();
    }

    private void postConstruct() {
        // onDown returns true so the detector keeps following the gesture; a scroll or fling
        // counts as handled only when its vertical part outweighs the horizontal part.
        final GestureDetector.OnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(final MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
                return Math.abs(velocityY) > Math.abs(velocityX);
            }

            @Override
            public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
                return Math.abs(distanceY) > Math.abs(distanceX);
            }
        };
        gestureDetector = new GestureDetector(getContext(), listener);
        // Calls the superclass directly because this class's own setOnScrollListener adds
        // listeners to the fan-out instead of installing it.
        super.setOnScrollListener(multipleScrollListener);
    }

    private void postSmoothScroll(final float pixelOffset) {
        // The duration is 2 ms per density-independent pixel. Example: 300 px at density 2 is 150
        // dp, so 300 ms.
        final int animationDuration = (int) Math.abs(2 * pixelOffset / getResources().getDisplayMetrics().density);
        post(new Runnable() {

            @Override
            public void run() {
                smoothScrollBy((int) pixelOffset, animationDuration);
                isAnimating = true;
            }
        });
        // Clears the flag after the same duration, so interception ends about when the smooth
        // scroll should finish.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                isAnimating = false;

            }
        }, animationDuration);
    }

    /*
     * Compute the estimated height of the list.
     */
    public void computeScrollY() {

        // Each offset is the running total of earlier heights, and every row is assumed to be as
        // tall as row 0. Example: 3 items at 80 px give offsets 0, 80, 160 and mHeight 240. An
        // empty adapter gives an empty array and mHeight 0.
        mHeight = 0;

        // Keep track of item count
        mItemCount = getAdapter().getCount();

        // Initialize the item offset array
        mItemOffsetY = new int[mItemCount];

        // Usually all list item views have the same height
        View item = mItemCount > 0 ? getAdapter().getView(0, null, this) : null;
        // Measure the list item view
        if (null != item) {
            // UNSPECIFIED on both axes lets the row report its natural size.
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            // Compute heights, item offsets and so on
            mItemOffsetY[0] = mHeight;
            mHeight += item.getMeasuredHeight();
        }

        // Assume that item view height is equal to value calculated above
        for (int i = 1; i < mItemCount; i++) {
            // Compute offsets and so on
            mItemOffsetY[i] = mHeight;
            mHeight += item.getMeasuredHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Intercepts whenever a smooth scroll is animating. Otherwise it intercepts only when the
        // detector accepted the event (a down, or a vertical-dominant scroll or fling) and the
        // ListView itself would also intercept.
        return isAnimating || !(!gestureDetector.onTouchEvent(ev) || !super.onInterceptTouchEvent(ev));
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

        // Without a hero and its header there is nothing to fade or move.
        if (heroView == null || headerView == null) {
            return;
        }
        // Updates distanceFromTop only once at least two rows are laid out; otherwise the previous
        // value stays. With row 0 visible it follows the header bottom, clamped at 0; past row 0
        // it is 0, so the hero is fully faded.
        if (getChildAt(1) != null) {
            if (firstVisibleItem == 0) {
                distanceFromTop = Math.max(0, headerView.getBottom());
            } else {
                distanceFromTop = 0;
            }
        }
        heroView.setAlpha(getAlpha(quickFade));
        // The hero moves at 70% of the header's offset. Example: distance 100 with overallHeight
        // 400 gives (100 - 400) * 0.7 = -210 px.
        float translationY = (distanceFromTop - overallHeight) * 0.7f;
        heroView.setTranslationY(translationY);
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    @Override
    public void setOnScrollListener(final OnScrollListener l) {
        // Adds to the fan-out instead of replacing it, so this view's own scroll handling stays
        // registered.
        multipleScrollListener.addScrollListener(l);
    }

}
