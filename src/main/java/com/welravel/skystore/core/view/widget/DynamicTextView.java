package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.graphics.Color;

/**
 * A word of a text flow (a name, a genre) that can be tapped; it is dimmed when disabled.
 */
public class DynamicTextView extends SkyTextView {

    private static final float DISABLED_ALPHA = 0.5f;

    public DynamicTextView(Context context) {
        super(context);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(0, 0, padding, 0);
        setTextColor(Color.WHITE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : DISABLED_ALPHA);
    }
}
