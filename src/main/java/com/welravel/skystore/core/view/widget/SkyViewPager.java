package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager whose page changes take a set time.
 */
public class SkyViewPager extends ViewPager {

    public SkyViewPager(Context context) {
        super(context);
    }

    public SkyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves to the page, as {@link #setCurrentItem(int, boolean)} does; the auto-scrolling pagers
     * always ask for a page other than the one shown.
     */
    public void setCurrentItem(int item, boolean smoothScroll, boolean always) {
        setCurrentItem(item, smoothScroll);
    }

    /**
     * Every page change, swiped or set, scrolls for the given milliseconds.
     */
    public void setScrollSpeed(final int durationMillis) {
        Scroller scroller = new Scroller(getContext(), new DecelerateInterpolator()) {
            @Override
            public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                super.startScroll(startX, startY, dx, dy, durationMillis);
            }
        };
        try {
            // ViewPager offers no setter for its scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
