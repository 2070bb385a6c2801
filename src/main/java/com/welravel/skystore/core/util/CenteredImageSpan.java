/*
 * Draws an image span centred vertically on the surrounding text rather than sitting on the
 * baseline. draw and getSize both get the drawable through getCachedDrawable, which holds it in a
 * weak reference so that layout and drawing reuse one instance.
 */
package com.welravel.skystore.core.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {
    private float mProportion;

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CenteredImageSpan(Context context, int resourceId, float proportion) {
        super(context, resourceId);
        this.mProportion = proportion;
    }

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    private WeakReference<Drawable> mDrawableRef;

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        // When the cached drawable was never set or has been garbage collected, getDrawable is
        // called again and its result is cached.
        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();

        // Aligns the drawable's bottom to the line bottom, then shifts by half of its height minus
        // the text height; e.g. bottom 100, bounds bottom 30, intrinsic 30, descent 8, ascent -28
        // gives 70 + (30 - 8 - 28) / 2 = 67.
        int transY = bottom - b.getBounds().bottom;

        transY += ((b.getIntrinsicHeight() - paint.getFontMetricsInt().descent + paint.getFontMetricsInt().ascent) / 2);
        canvas.translate(x, transY);

        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();

        // The line metrics are copied from the text paint, so the image does not make the line
        // taller; the width returned is the right edge of the drawable's bounds.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;

            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }

        return rect.right;
    }
}
