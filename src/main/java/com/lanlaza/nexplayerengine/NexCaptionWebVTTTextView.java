/*
 * Caption text view that, when an edge color is set, draws the text twice: a filled pass in the
 * base font color, then a stroked outline in the edge color. It also reports a width wider than
 * the parent measured, by a third of the text size.
 */
package com.lanlaza.nexplayerengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import lua.StringLookup;

class NexCaptionWebVTTTextView extends NexCaptionTextView {
    private static final String TAG = null;

    // Static fields are filled in at class load
    static {
        StringLookup.initFields(NexCaptionWebVTTTextView.class, 669);
    }

    public NexCaptionWebVTTTextView(Context context) {
        super(context);
    }

    public NexCaptionWebVTTTextView(Context context, AttributeSet attrs) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Style is reset to FILL at the start because the previous outlined draw left the shared
        // paint in STROKE mode.
        TextPaint tp = getPaint();
        tp.setStyle(Paint.Style.FILL);
        // With edge color 0 only one filled pass runs, using the current text color; otherwise the
        // outline is drawn second so it sits over the fill.
        if (this.m_nEdgeColor != 0) {
            setTextColor(this.m_baseFontColor);
            super.onDraw(canvas);
            tp.setStyle(Paint.Style.STROKE);
            tp.setStrokeWidth(this.m_strokeWidth);
            setTextColor(this.m_nEdgeColor);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Adds text size / 3 pixels to the width, e.g. a text size of 30 gives 10 extra pixels;
        // the height is unchanged.
        setMeasuredDimension(getMeasuredWidth() + ((int) (getTextSize() / 3.0f)), getMeasuredHeight());
    }
}
