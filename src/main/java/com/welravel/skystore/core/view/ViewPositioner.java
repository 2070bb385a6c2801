package com.welravel.skystore.core.view;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

/**
 * Places a view in an activity at a point, with a Position anchor that positioners may ignore.
 */
public interface ViewPositioner {

    void positionView(Activity activity, View view, Point point, Position position);
}
