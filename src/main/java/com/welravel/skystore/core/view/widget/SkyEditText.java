package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.welravel.skystore.core.module.view.TypefaceModule;
import com.welravel.skystore.core.util.ViewUtils;

/**
 * EditText that applies the shared Sky typeface when built from code or XML.
 */
public class SkyEditText extends AppCompatEditText {

    public SkyEditText(Context context) {
        super(context);
        postConstruct();
    }

    public SkyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        postConstruct();
        // Runs after postConstruct, so whatever it applies from the XML attributes comes after the
        // default typeface.
        ViewUtils.queryAndSetDynamic(this, context, attrs);
    }

    public SkyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        postConstruct();
        ViewUtils.queryAndSetDynamic(this, context, attrs);
    }

    /**
     * Create a SkyEditText with a style.
     *
     * @param context a context for this View
     * @param style   with defined style
     */
    public SkyEditText(Context context, int style) {
        // This constructor applies the given text appearance, then the Sky typeface.
        super(context);
        setTextAppearance(context, style);
        postConstruct();
    }

    /**
     * Called upon construction, it will set the custom Sky font within this view.
     */
    private void postConstruct() {
        // Layout editor previews skip the custom typeface.
        if(!isInEditMode()) {
            setTypeface(TypefaceModule.skyFont());
        }
    }
}
