/*
 * Keeps header views stuck to the top of a scrolling area by translating them down once the scroll
 * passes their placeholders. connectView pairs a real view with a placeholder (fake view) found by
 * id. On every global layout, configureScrollOffsets stores each pair's offset. The owner feeds
 * scroll positions to onScrollChanged, and each ViewHolder translates its real view by how far the
 * scroll has passed that offset, reporting stick changes to its listener.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.util.ViewUtils;
import com.welravel.skystore.support.util.Log;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

/**
 * Class that provides an API to create Sticky Views :
 *
 * - Header that can remain on the top of the ScrollView when the user scrolls down
 * - Header that can appear on the top of the ScrollView when a certain point is reached.
 */
public class StickyWidget extends LinearLayout {

  private static final String TAG = null;

  List<ViewHolder> viewHolders = new ArrayList<ViewHolder>();
  private View rootView;
  private OnPlaceholdersConfiguredListener listener;

  static {
    StringLookup.registerClass(StickyWidget.class, 348);
  }

  public StickyWidget(Context context) {
    super(context);

    postConstruct(context, null);
  }

  public StickyWidget(Context context, AttributeSet attrs) {
    super(context, attrs);

    postConstruct(context, attrs);
  }

  public StickyWidget(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    postConstruct(context, attrs);
  }

  private boolean androidVersionNotSupported() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
  }

  private void configureScrollOffsets() {

    // The listener is detached while heights change and requestLayout is issued, so those layouts
    // do not re-enter this method. It is reattached through post, after the current pass.
    getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);

    for (ViewHolder holder : viewHolders) {

      if (holder.fakeView != null) {
        // When the flag passed as ignoreHeightChanges is true, the placeholder's height is kept
        // equal to the real view's, and its parent is relaid out only when the two differ.
        if (holder.hasDynamicSize) {
          ViewGroup.LayoutParams params = holder.fakeView.getLayoutParams();
          if (params.height != holder.realView.getHeight()) {
            params.height = holder.realView.getHeight();
            holder.fakeView.setLayoutParams(params);
            holder.fakeView.getParent().requestLayout();
          }
        }
        int[] fakeViewLocationOnScreen = getAnchorPointInWindow(holder.fakeView);
        int parentViewRelativeTop = getRelativeTop(holder.realView);
        // A real view 600 px down its hierarchy with its placeholder at screen y 100 gives an
        // offset of 500, so sticking starts once scrollY passes 500.
        holder.offset = parentViewRelativeTop - fakeViewLocationOnScreen[1];
      }

      // Re-applies the last scroll position so the translation matches the new offset without
      // waiting for the next scroll.
      holder.refresh();
    }

    post(new Runnable() {
      @Override
      public void run() {
        getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
      }
    });

    if (listener != null) {
      listener.onStickyPlaceholdersConfigured(viewHolders);
    }
  }

  private int getRelativeTop(View myView) {
    // Sums getTop up the parent chain and stops at a view whose parent is the window root or
    // absent; ancestor scroll positions are not counted.
    if (myView.getParent() == myView.getRootView() || myView.getParent() == null) {
      return myView.getTop();
    } else {
      return myView.getTop() + getRelativeTop((View) myView.getParent());
    }
  }

  private void postConstruct(Context context, AttributeSet attrs) {

    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StickyWidget);
    if (a != null) {
      // Falls back to the sticky_placeholder layout when no template attribute is given. The
      // template is inflated into this widget before the layout listener is registered.
      int resId = a.getResourceId(R.styleable.StickyWidget_layout_template, R.layout.sticky_placeholder);

      LayoutInflater.from(getContext()).inflate(resId, this, true);
      getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
      a.recycle();
    }
  }

  public void connectView(View realViewReference, int fakeViewId, StickyWidgetListener l,
                          boolean inverted, boolean ignoreHeightChanges, boolean processTouchEvents) {

    if (rootView == null) {
      rootView = getRootView();
    }

    View fakeView = rootView.findViewById(fakeViewId);

    // A missing placeholder id or a null real view is skipped silently, leaving that pair
    // untracked.
    if (fakeView != null && realViewReference != null) {
      ViewHolder vh = new ViewHolder(fakeView, realViewReference, l, inverted, ignoreHeightChanges, processTouchEvents);
      viewHolders.add(vh);
    }
  }

  public int[] getAnchorPointInWindow(View anchor) {
    int[] location = new int[2];
    anchor.getLocationOnScreen(location);

    return location;
  }

  /**
   * Method to be called everytime there is some scroll change
   *
   * @param scrollYPosition : y position of the ScrollView.
   * @return true if some objects need to be translated, false otherwise.
   */
  public boolean onScrollChanged(int scrollYPosition) {

    if (androidVersionNotSupported()) {
      return false;
    }

    boolean needsTranslation = false;
    for (ViewHolder viewHolder : viewHolders) {
      // The non-short-circuit |= makes every holder translate, even after an earlier one has
      // returned true.
      needsTranslation |= viewHolder.translate(scrollYPosition);
    }

    return needsTranslation;
  }

  public void setOnStickyConfiguredListener(OnPlaceholdersConfiguredListener listener) {
    this.listener = listener;
  }

  public void setRootView(View rootView) {
    this.rootView = rootView;
  }

  private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = () -> configureScrollOffsets();

  /**
   * This is the class that will hold references for the real view, and the fake view.
   */
  public class ViewHolder {

    private View realView;
    private View realViewChild;
    private View fakeView;
    private StickyWidgetListener listener;

    private boolean isSticking = false;
    private int offset;
    private int scrollY;

    private boolean isInverse;
    private boolean hasDynamicSize;
    private boolean shouldInterceptTouchEvent;

    public ViewHolder(View fakeView, View realView, StickyWidgetListener l, boolean inverseTranslation, boolean ignoreHeightChanges, boolean shouldInterceptTouchEvents) {

      this.realView = realView;
      this.fakeView = fakeView;
      this.listener = l;
      this.isInverse = inverseTranslation;
      this.hasDynamicSize = ignoreHeightChanges;
      this.shouldInterceptTouchEvent = shouldInterceptTouchEvents;

      if (shouldInterceptTouchEvents) {
        fakeView.setOnTouchListener(new OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

            // Touches on the placeholder are forwarded only while sticking and when the raw point
            // lies inside the real view's absolute hit rect. The coordinates are rebased into the
            // real view's local space before dispatch, and the event is then consumed.
            if (isSticking && isTouchWithinViewBounds(realView, event)) {

              Log.i(TAG, StringLookup.getString(626));
              Log.d(TAG, "MotionEvent was originally at : (" + event.getX() + " , " + event.getY() + ")");
              Rect absHitrect = ViewUtils.getAbsHitRect(realView);
              event.setLocation(event.getRawX() - absHitrect.left, event.getRawY() - absHitrect.top);
              Log.d(TAG, "MotionEvent offseted to : (" + event.getX() + " , " + event.getY() + ")");

              realView.dispatchTouchEvent(event);
              return true;
            }

            return false;
          }
        });
      }

      // Inverse mode requires realView to be a ViewGroup with a child at index 0. That child is
      // scrolled by the same amount the view is translated.
      if (inverseTranslation) {
        realViewChild = ((ViewGroup) realView).getChildAt(0);
      }
    }

    private boolean isTouchWithinViewBounds(View v, MotionEvent event) {
      Rect absHitRect = ViewUtils.getAbsHitRect(v);
      Point touchPoint = new Point((int) event.getRawX(), (int) event.getRawY());

      return absHitRect.contains(touchPoint.x, touchPoint.y);
    }


    public View getRealView() {
      return realView;
    }

    public View getfakeView() {
      return fakeView;
    }

    public void refresh() {
      this.translate(scrollY);
    }

    public boolean translate(int scrollY) {

      this.scrollY = scrollY;

      // With offset 500, scrollY 520 gives a delta of 20, which starts sticking and moves the view
      // 20 px down. scrollY 480 gives -20, which stops sticking and clamps the translation to 0. A
      // delta of exactly 0 leaves the sticking state as it was.
      float delta = scrollY - offset;

      if (!isSticking && delta > 0) {
        isSticking = true;
        if (listener != null) {
          listener.onStickyStatusUpdated(true, realView.getId());
        }

      } else if (isSticking && delta < 0) {
        isSticking = false;
        if (listener != null) {
          listener.onStickyStatusUpdated(false, realView.getId());
        }
      }

      float translation = Math.max(0, delta);

      realView.setTranslationY(translation);

      if (isInverse) {
        realViewChild.scrollTo(0, (int) translation);
      }

      return translation > 0;
    }
  }

  public interface OnPlaceholdersConfiguredListener {

    void onStickyPlaceholdersConfigured(List<ViewHolder> viewHolders);
  }
}
