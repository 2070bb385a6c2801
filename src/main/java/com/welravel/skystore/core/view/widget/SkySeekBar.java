package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class SkySeekBar extends AppCompatSeekBar {

    public SkySeekBar(Context context) {
        super(context);
    }

    public SkySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The thumb, whose bounds tell where on the bar it stands.
     */
    public Drawable getSeekBarThumb() {
        return getThumb();
    }
}
