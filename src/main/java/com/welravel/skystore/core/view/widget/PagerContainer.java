/*
 * Wraps a LoopViewPager, which must be its first child; touches anywhere on the container go to
 * the pager, and page-change callbacks are passed to an optional listener. While the pager is
 * moving, each scroll step invalidates the container so that children drawn outside their bounds
 * are redrawn. setAdapter starts the pager at twice the page count and needs the pager found
 * during inflation.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import lua.StringLookup;

public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {
    private int centerWidth;
    private boolean fadedIn;
    private ViewPager.OnPageChangeListener listener;
    private LoopViewPager mPager;
    /**
     * Set from the scroll state; true while the pager is not idle.
     */
    private boolean mNeedsRedraw = false;

    public PagerContainer(Context context) {
        super(context);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Unclipped children let neighbouring pages show beyond the pager's own bounds.
        setClipChildren(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public LoopViewPager getViewPager() {
        return this.mPager;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A missing first child, or one that is not a LoopViewPager, becomes an
        // IllegalStateException.
        try {
            this.mPager = (LoopViewPager) getChildAt(0);
            this.mPager.setOnPageChangeListener(this);
        } catch (Exception e) {
            throw new IllegalStateException(StringLookup.get(810));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any state but SCROLL_STATE_IDLE means the pager is moving.
        this.mNeedsRedraw = state != ViewPager.SCROLL_STATE_IDLE;
        if (this.listener != null) {
            this.listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.mNeedsRedraw) {
            invalidate();
        }
        if (this.listener != null) {
            this.listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (this.listener != null) {
            this.listener.onPageSelected(position);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Half of the new width, kept for onTouchEvent's offset.
        this.centerWidth = w / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // x shifts by 50 minus half the width: at width 1080 the offset is -490; mPager is null
        // before inflation finishes.
        ev.offsetLocation((-this.centerWidth) + 50, 0.0f);
        return this.mPager.dispatchTouchEvent(ev);
    }

    public void setAdapter(PagerAdapter adapter) {
        // Start position and offscreen limit are both count times two: 5 pages start at position
        // 10 and keep 10 pages on each side.
        int startPosition = adapter.getCount() * 2;
        this.mPager.setAdapter(adapter, startPosition);
        this.mPager.setOffscreenPageLimit(startPosition);
        this.mPager.setClipChildren(false);
    }

    public void setLoopViewPagerListener(LoopViewPagerListener listener) {
        this.mPager.setLoopViewPagerListener(listener);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }
}
