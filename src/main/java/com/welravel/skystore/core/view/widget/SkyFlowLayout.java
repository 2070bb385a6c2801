package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Lays its children out in a row that wraps onto new lines, like words of a text.
 */
public class SkyFlowLayout extends FlexboxLayout {

    public SkyFlowLayout(Context context) {
        super(context);
        setFlexWrap(FlexWrap.WRAP);
    }

    public SkyFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }
}
