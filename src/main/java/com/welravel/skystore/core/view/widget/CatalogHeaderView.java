/*
 * A view that passes every touch on to a target view while a gesture detector watches the same
 * events; a single tap calls performHeroClick on the target, which must be a HeroComponentBridge.
 * setTouchTarget must run before any touch arrives, because onTouchEvent uses both the target and
 * the detector it creates. All other gesture callbacks do nothing or return false.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class CatalogHeaderView extends View implements GestureDetector.OnGestureListener {

    private View target;
    private GestureDetector mDetector;

    public CatalogHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public CatalogHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CatalogHeaderView(Context context) {
        super(context);

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        ((HeroComponentBridge) target).performHeroClick();
        // Returning false leaves the tap unconsumed by the detector; what this view returns is
        // decided by the target below.
        return false;
    }

    public void setTouchTarget(View target) {
        this.target = target;
        mDetector = new GestureDetector(target.getContext(), this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mDetector.onTouchEvent(ev);

        // The target's answer becomes this view's answer, so the target decides whether the rest
        // of the gesture keeps arriving here.
        return target.onTouchEvent(ev);
    }


}
