/*
 * Spins an image for as long as the view is attached and visible. On attach it puts in the default
 * spinner drawable when there is no background, sizing the view to it where no fixed size is set,
 * then starts the rotation. Detaching or any visibility other than VISIBLE clears the animation; a
 * null animation field marks the spinner as stopped.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.view.AnimationModule;

public class SkyProgressSpinner extends AppCompatImageView {

    public Animation animation = null;

    public SkyProgressSpinner(Context context) {
        super(context);
    }

    public SkyProgressSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkyProgressSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates and starts an animation only when none is running; otherwise it resets the current
     * one, so repeated calls restart the spin rather than stack animations.
     */
    private void animationStart() {

        if (animation == null) {
            animation = AnimationModule.spinner();
            startAnimation(animation);
        }

        animation.reset();
    }

    private void animationStop() {
        clearAnimation();
        animation = null;
    }

    private void initialize() {
        if (getBackground() == null) {
            final Drawable spinnerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_linear_spinner_large);
            setBackground(spinnerDrawable);

            ViewGroup.LayoutParams layoutParameters = getLayoutParams();

            // MATCH_PARENT (-1) and WRAP_CONTENT (-2) also pass this check, so a wrap_content
            // width becomes the drawable's intrinsic width.
            if (layoutParameters.width <= 0) {
                layoutParameters.width = spinnerDrawable.getIntrinsicWidth();
            }

            if (layoutParameters.height <= 0) {
                layoutParameters.height = spinnerDrawable.getIntrinsicHeight();
            }

            setLayoutParams(layoutParameters);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initialize();
        animationStart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animationStop();
    }

    @Override
    public void setVisibility(final int visibility) {
        // INVISIBLE and GONE both stop the spin, and the animation is changed before the new
        // visibility is applied.
        if (visibility == VISIBLE) {
            animationStart();
        } else {
            animationStop();
        }
        super.setVisibility(visibility);
    }
}
