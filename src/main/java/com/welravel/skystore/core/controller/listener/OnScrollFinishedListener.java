/*
 * Reports the view and position reached once a scroll finishes.
 */
package com.welravel.skystore.core.controller.listener;

import android.view.View;

public interface OnScrollFinishedListener {

    void onScrollToViewFinished(View view, int position);
}
