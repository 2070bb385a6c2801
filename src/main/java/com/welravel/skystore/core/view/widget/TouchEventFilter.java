/*
 * Plain view that, while touchDisabled is set, returns true from onTouchEvent and so consumes the
 * touches reaching it, keeping them from views behind it. When the flag is cleared, it returns
 * false and lets those touches pass on.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TouchEventFilter extends View {

  boolean touchDisabled = false;

  public TouchEventFilter(final Context context) {
    super(context);
  }

  public TouchEventFilter(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public TouchEventFilter(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  public boolean isTouchDisabled() {
    return touchDisabled;
  }

  public void setTouchDisabled(final boolean touchDisabled) {
    this.touchDisabled = touchDisabled;
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    return this.touchDisabled;
  }
}
