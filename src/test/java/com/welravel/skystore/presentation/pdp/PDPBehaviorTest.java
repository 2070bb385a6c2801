/*
 * Checks that PDPBehavior, set as the app bar's CoordinatorLayout behavior, ignores a drag on the
 * header itself but still moves the header when the body scrolls. The test builds the screen by
 * hand: an AppBarLayout holding a 300 px scrolling header, and a NestedScrollView body with a 3000
 * px child and the standard ScrollingViewBehavior, laid out at 1000 by 1500. Touch events and then
 * a nested pre-scroll are fed straight to the behavior, and its top-and-bottom offset is read
 * after each.
 */
package com.welravel.skystore.presentation.pdp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.R;
import com.google.android.material.appbar.AppBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PDPBehaviorTest {

    @Test
    public void theHeaderMovesWithTheBodyButNotByDraggingIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before any Material view is created from this context, since those
        // views are themed from it.
        activity.setTheme(R.style.Theme_MaterialComponents_Light);
        CoordinatorLayout coordinator = new CoordinatorLayout(activity);
        AppBarLayout appBar = new AppBarLayout(activity);
        View header = new View(activity);
        AppBarLayout.LayoutParams headerParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300);
        // SCROLL_FLAG_SCROLL lets the header scroll off, which gives the app bar a scroll range of
        // 300 px, so a drag or a nested scroll could each move it.
        headerParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        appBar.addView(header, headerParams);
        PDPBehavior behavior = new PDPBehavior();
        CoordinatorLayout.LayoutParams appBarParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        appBarParams.setBehavior(behavior);
        coordinator.addView(appBar, appBarParams);
        NestedScrollView body = new NestedScrollView(activity);
        // The 3000 px child is taller than the 1500 px screen, so the body has room to scroll.
        body.addView(new FrameLayout(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3000));
        CoordinatorLayout.LayoutParams bodyParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bodyParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        coordinator.addView(body, bodyParams);
        activity.setContentView(coordinator);
        // Measuring and laying out explicitly gives every view a real size. Without it the app
        // bar's scroll range would be zero, and neither assertion could tell a moving header from
        // a fixed one.
        coordinator.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        coordinator.layout(0, 0, 1000, 1500);

        long now = SystemClock.uptimeMillis();
        // The finger goes down at y 200, inside the 0 to 300 px header, and moves up to y 20, an
        // upward drag of 180 px.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 200, 0);
        MotionEvent move = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 500, 20, 0);
        // The gesture reaches the behavior through interception first, as the coordinator delivers
        // it, and then as touch events.
        behavior.onInterceptTouchEvent(coordinator, appBar, down);
        behavior.onTouchEvent(coordinator, appBar, down);
        behavior.onTouchEvent(coordinator, appBar, move);
        // An offset of 0 means the 180 px drag left the header where it was.
        assertEquals(0, behavior.getTopAndBottomOffset());

        int[] consumed = new int[2];
        // The nested scroll is started on the vertical axis by touch before the pre-scroll, as the
        // body starts it.
        behavior.onStartNestedScroll(coordinator, appBar, body, body, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        // The body asks to scroll 120 px down. The behavior is offered those pixels first, and the
        // header moves by all 120, which is within its 300 px range.
        behavior.onNestedPreScroll(coordinator, appBar, body, 0, 120, consumed, ViewCompat.TYPE_TOUCH);
        assertEquals(-120, behavior.getTopAndBottomOffset());
    }
}
