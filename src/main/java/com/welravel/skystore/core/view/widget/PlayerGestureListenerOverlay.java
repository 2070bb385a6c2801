/*
 * Feeds every touch to a GestureDetector built in initialize and turns its tap, double-tap and
 * fling callbacks into calls on the given listener. Until initialize runs, touches get the plain
 * View handling.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent layer over the video that turns touches into player commands: a tap, a double tap,
 * and a sideways swipe to skip (towards the left skips forward).
 */
public class PlayerGestureListenerOverlay extends View {

    public interface OnPlayBackGestureListener {

        void onDoubleTap();

        void onSingleTap();

        void onSkipBackward();

        void onSkipForward();
    }

    private GestureDetector gestureDetector;

    public PlayerGestureListenerOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(final OnPlayBackGestureListener listener) {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                listener.onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onDoubleTap();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only flings more sideways than up or down skip. Velocities (-800, 300) skip
                // forward, while (200, 900) are ignored and return false.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX < 0) {
                    listener.onSkipForward();
                } else {
                    listener.onSkipBackward();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            return super.onTouchEvent(event);
        }
        return gestureDetector.onTouchEvent(event);
    }
}
