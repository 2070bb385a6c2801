package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * One line of Sky text, cut with an ellipsis at the end when it does not fit.
 */
public class SkyEllipsizedTextView extends SkyTextView {

    public SkyEllipsizedTextView(Context context) {
        super(context);
        postConstruct();
    }

    public SkyEllipsizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        postConstruct();
    }

    private void postConstruct() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
