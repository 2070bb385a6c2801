/*
 * Gives the refresh spinner a single colour, light_blue_1, read through ContextCompat.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welravel.skystore.core.R;

/**
 * Pull-to-refresh in the app's colours.
 */
public class SkySwipeRefreshLayout extends SwipeRefreshLayout {

    public SkySwipeRefreshLayout(Context context) {
        // Goes through the two-argument constructor with null attributes, so both constructors set
        // the colour.
        this(context, null);
    }

    public SkySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(ContextCompat.getColor(context, R.color.light_blue_1));
    }
}
