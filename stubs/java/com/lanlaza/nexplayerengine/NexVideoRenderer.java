// Stand-in for the NexPlayer engine's NexVideoRenderer: the view the engine draws video into; no video is decoded, so it stays empty.
package com.lanlaza.nexplayerengine;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NexVideoRenderer extends FrameLayout {
    private NexPlayer player;
    private IListener listener;
    private boolean surfaceSecure;

    public NexVideoRenderer(Context context) {
        super(context);
    }

    public NexVideoRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(NexPlayer player) {
        this.player = player;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void setSurfaceSecure(boolean secure) {
        surfaceSecure = secure;
    }

    /** The size of the video; 0 x 0 while none is shown. */
    public void getVideoSize(Point outSize) {
        outSize.set(0, 0);
    }

    public void setOutputPos(int left, int top, int width, int height) {
    }

    public void clearCanvas() {
        invalidate();
    }

    public interface IListener {
        void onDisplayedRectChanged();

        void onFirstVideoRenderCreate();

        void onSizeChanged();

        void onVideoSizeChanged();
    }
}
