/*
 * Nested scroll view that reports every scroll offset change to an optional listener. After each
 * scroll it sorts its position into TOP, NORMAL, ALMOST_BOTTOM or BOTTOM and notifies the listener
 * only when that class changes. The class is worked out from the last child's bottom edge and the
 * first child's top, and it starts as TOP.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class ObservableScrollView extends NestedScrollView {

    private ScrollViewListener scrollViewListener = null;
    /**
     * Starts as TOP before any scroll. injectScrollState can overwrite it, and the next scroll
     * event recomputes it from the geometry.
     */
    private ScrollState scrollState = ScrollState.TOP;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollState getScrollState() {
        return scrollState;
    }

    //Use this only for rare cases
    public void injectScrollState(ScrollState scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl,
                                   int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollViewListener != null) {
            // The listener gets the new vertical offset and the change since the previous call; t
            // 120 after oldt 100 gives (120, 20).
            scrollViewListener.onScrollChanged(t, t - oldt);
        }

        // Kept so the state callback fires only on a real transition.
        ScrollState oldScrollState = scrollState;

        View view = getChildAt(getChildCount() - 1);
        View firstChild = getChildAt(0);

        int scrollViewH = getHeight(), currentScrollPos = getScrollY();
        // Pixels between the visible bottom and the last child's bottom. With child top 0, bottom
        // 2000, view height 800 and scroll 1180, this gives 2000 - (800 + 1180 + 0) = 20, which is
        // ALMOST_BOTTOM; at scroll 1200 it gives 0, which is BOTTOM.
        int childBottomPadding = view.getBottom() - (scrollViewH + currentScrollPos + view.getTop());

        // Bottom checks come first, so content shorter than the view, whose distance is already
        // negative, reports BOTTOM rather than TOP.
        if (childBottomPadding <= 0) {
            scrollState = ScrollState.BOTTOM;
        } else if (childBottomPadding <= 30) {
            scrollState = ScrollState.ALMOST_BOTTOM;
        } else if (firstChild.getTop() + currentScrollPos <= 0) {
            scrollState = ScrollState.TOP;
        } else {
            scrollState = ScrollState.NORMAL;
        }

        if (scrollViewListener != null && oldScrollState != scrollState) {
            scrollViewListener.onScrollStateChanged(scrollState);
        }
    }

    // Child focus requests are ignored, so focusing a child never scrolls this view to it.
    @Override
    public void requestChildFocus(View child, View focused) {
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public enum ScrollState {
        NORMAL,
        TOP,
        BOTTOM,
        ALMOST_BOTTOM
    }

    public interface ScrollViewListener {

        void onScrollChanged(int currentYPosition, int deltaInYPosition);
        void onScrollStateChanged(ScrollState scrollState);

    }

}
