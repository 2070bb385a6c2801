package com.welravel.skystore.authentication.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The spinner of the sign-in screens: the core widget under the authentication package.
 */
public class SkyProgressSpinner extends com.welravel.skystore.core.view.widget.SkyProgressSpinner {

    public SkyProgressSpinner(Context context) {
        super(context);
    }

    public SkyProgressSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkyProgressSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
