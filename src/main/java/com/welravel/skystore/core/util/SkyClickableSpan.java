package com.welravel.skystore.core.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable run of text drawn without underline, in the given colour or the link colour.
 */
public abstract class SkyClickableSpan extends ClickableSpan {

    private final Integer color;

    public SkyClickableSpan() {
        this.color = null;
    }

    public SkyClickableSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        if (color != null) {
            textPaint.setColor(color);
        }
        textPaint.setUnderlineText(false);
    }
}
