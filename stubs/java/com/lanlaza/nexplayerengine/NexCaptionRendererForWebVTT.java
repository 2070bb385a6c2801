// Stand-in for the NexPlayer engine's NexCaptionRendererForWebVTT: the view WebVTT captions are drawn in; keeps the caption and its area, draws nothing.
package com.lanlaza.nexplayerengine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NexCaptionRendererForWebVTT extends View {
    private NexClosedCaption caption;

    public NexCaptionRendererForWebVTT(Context context) {
        super(context);
    }

    public NexCaptionRendererForWebVTT(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(NexClosedCaption caption) {
        this.caption = caption;
    }

    public void clear() {
        caption = null;
    }

    public void setWindowMargin(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setVideoSizeInformation(int videoWidth, int videoHeight, int surfaceWidth, int surfaceHeight, int left, int top) {
    }
}
