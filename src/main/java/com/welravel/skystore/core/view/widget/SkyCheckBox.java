/*
 * Sets the regular Sky typeface on the label right after construction. When inflated from XML, it
 * then runs ViewUtils.queryAndSetDynamic on the attributes, outside the layout editor.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.welravel.skystore.core.module.view.TypefaceModule;
import com.welravel.skystore.core.util.ViewUtils;

/**
 * CheckBox with its label in the Sky typeface.
 */
public class SkyCheckBox extends AppCompatCheckBox {

    public SkyCheckBox(Context context) {
        super(context);
        postConstruct();
    }

    public SkyCheckBox(Context context, AttributeSet attrs) {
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
            setTypeface(TypefaceModule.skyFont());
        }
    }
}
