package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.welravel.skystore.core.module.view.TypefaceModule;
import com.welravel.skystore.core.util.ViewUtils;

/**
 * TextView that applies the shared Sky medium typeface.
 */
public class SkyMediumTextView extends AppCompatTextView {

    public SkyMediumTextView(Context context) {
        super(context);
        postConstruct();
    }

    public SkyMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        postConstruct();
        ViewUtils.queryAndSetDynamic(this, context, attrs);
    }

    public SkyMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        postConstruct();
        // Applied after the typeface is set, in both constructors that take attributes.
        ViewUtils.queryAndSetDynamic(this, context, attrs);
    }

    /**
     * Create a SkyMediumTextView with a style.
     *
     * @param context a context for this View
     * @param style   with defined style
     */
    public SkyMediumTextView(final Context context, final int style) {
        super(context);
        postConstruct();
    }

    /**
     * Called upon construction, it will set the custom Sky font within this view.
     */
    private void postConstruct() {
        // Layout editor previews skip the custom typeface.
        if(!isInEditMode()) {
            setTypeface(TypefaceModule.skyMediumFont());
        }
    }
}
