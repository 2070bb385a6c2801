/*
 * Sets the bold Sky typeface right after construction. When inflated from XML, it then runs
 * ViewUtils.queryAndSetDynamic on the attributes, outside the layout editor.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.welravel.skystore.core.module.view.TypefaceModule;
import com.welravel.skystore.core.util.ViewUtils;

/**
 * TextView in the Sky bold typeface.
 */
public class SkyBoldTextView extends AppCompatTextView {

    public SkyBoldTextView(Context context) {
        super(context);
        postConstruct();
    }

    public SkyBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        postConstruct();
        // The attribute pass runs only in the inflating constructor, since the one-argument one
        // has no attributes to read.
        if (!isInEditMode()) {
            ViewUtils.queryAndSetDynamic(this, context, attrs);
        }
    }

    private void postConstruct() {
        // Layout editor previews skip the custom typeface.
        if (!isInEditMode()) {
            setTypeface(TypefaceModule.skyBoldFont());
        }
    }
}
