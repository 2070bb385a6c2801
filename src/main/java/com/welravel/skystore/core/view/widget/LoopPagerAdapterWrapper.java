/*
 * Wraps a PagerAdapter so that a pager can loop. It reports visibleItems extra pages at each end
 * and maps each outer position back onto a real one with modular arithmetic. Creating, destroying,
 * update and state calls go straight to the wrapped adapter. Positions are mapped for other
 * adapters but passed unchanged for the two fragment adapter types.
 */
package com.welravel.skystore.core.view.widget;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

@Deprecated
public class LoopPagerAdapterWrapper extends PagerAdapter {

    private final PagerAdapter mAdapter;
    /**
     * Number of padding pages added on each side of the real pages.
     */
    private final int visibleItems;

    public LoopPagerAdapterWrapper(PagerAdapter adapter, int visibleItems) {
        this.mAdapter = adapter;
        this.visibleItems = visibleItems;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // FragmentPagerAdapter and FragmentStatePagerAdapter subclasses receive the outer position
        // unmapped; any other adapter receives the real position.
        final int realPos = (!(mAdapter instanceof FragmentPagerAdapter) && !(mAdapter instanceof FragmentStatePagerAdapter))
                ? toRealPosition(position)
                : position;
        mAdapter.destroyItem(container, realPos, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        mAdapter.finishUpdate(container);
    }

    @Override
    public int getCount() {
        // E.g. 5 real pages with visibleItems 1 give 7 outer pages, numbered 0 to 6.
        return mAdapter.getCount() + visibleItems * 2;
    }

    public PagerAdapter getRealAdapter() {
        return mAdapter;
    }

    public int getRealCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int realPos = (!(mAdapter instanceof FragmentPagerAdapter) && !(mAdapter instanceof FragmentStatePagerAdapter))
                ? toRealPosition(position)
                : position;
        return mAdapter.instantiateItem(container, realPos);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return mAdapter.isViewFromObject(view, object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        mAdapter.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return mAdapter.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        mAdapter.startUpdate(container);
    }

    public int toInnerPosition(int realPosition) {
        // Inverse of toRealPosition for the middle range: real 0 with visibleItems 1 becomes outer
        // 1.
        return realPosition + visibleItems;
    }

    public int toRealPosition(int position) {
        int realCount = getRealCount();
        // Java's % keeps the sign of the dividend, so a negative result is shifted up. With 5 real
        // pages and visibleItems 1, outer 0 gives -1 and then 4, and outer 6 gives 0. A real count
        // of zero makes the % throw ArithmeticException.
        int realPosition = (position - visibleItems) % realCount;
        if (realPosition < 0) {
            realPosition += realCount;
        }
        return realPosition;
    }
}
