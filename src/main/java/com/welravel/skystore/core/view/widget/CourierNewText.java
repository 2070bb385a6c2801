/*
 * An editable text field that sets its typeface from TypefaceModule.courierNewFont() once
 * constructed, except in the layout editor preview; the (Context, AttributeSet) constructor also
 * hands its attributes to ViewUtils.queryAndSetDynamic after the typeface is set.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.welravel.skystore.core.module.view.TypefaceModule;
import com.welravel.skystore.core.util.ViewUtils;

public class CourierNewText extends AppCompatEditText {

    @SuppressWarnings("unused")
    public CourierNewText(Context context) {
        super(context);
        postConstruct();
    }

    @SuppressWarnings("unused")
    public CourierNewText(Context context, int style) {
        super(context);
        setTextAppearance(context, style);
    }

    public CourierNewText(Context context, AttributeSet attrs) {
        super(context, attrs);
        postConstruct();
        ViewUtils.queryAndSetDynamic(this, context, attrs);
    }

    @SuppressWarnings("unused")
    public CourierNewText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        postConstruct();
    }

    private void postConstruct() {
        // isInEditMode is true while the layout editor renders a preview, and the typeface lookup
        // is skipped then.
        if (!isInEditMode()) {
            setTypeface(TypefaceModule.courierNewFont());
        }
    }
}
