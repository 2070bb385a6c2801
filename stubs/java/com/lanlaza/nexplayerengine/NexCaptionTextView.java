// Stand-in for the NexPlayer engine's NexCaptionTextView: a text view for captions with an edge colour.
package com.lanlaza.nexplayerengine;

import android.content.Context;
import android.widget.TextView;

public class NexCaptionTextView extends TextView {
    protected int m_baseFontColor;
    protected int m_nEdgeColor;
    protected float m_strokeWidth;

    public NexCaptionTextView(Context context) {
        super(context);
    }
}
