package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import com.welravel.skystore.core.module.view.TypefaceModule;
import com.welravel.skystore.core.util.ViewUtils;

/**
 * Switch with its label in the Sky typeface; a platform Switch, as SkySwitchGroup reads its switches.
 */
public class SkySwitch extends Switch {

    public SkySwitch(Context context) {
        super(context);
        postConstruct();
    }

    public SkySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        postConstruct();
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
