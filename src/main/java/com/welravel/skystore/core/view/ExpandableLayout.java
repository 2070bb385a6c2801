/*
 * A FrameLayout that slides its height between 0 and an expanded height with linear
 * ValueAnimators. It tracks a four-value state so that repeated expand or collapse calls are
 * ignored and a running animation in the other direction is cancelled first. The expanded height
 * comes from the view's minimum height, and collapse starts from its measured height. When an
 * animation ends, the state is finalized, the height is optionally reset to WRAP_CONTENT, and an
 * optional listener is told.
 */
package com.welravel.skystore.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    protected enum PromptStateType {COLLAPSED, COLLAPSING, EXPANDING, EXPANDED}

    private ExpandableRelativeLayoutListener listener;
    private ValueAnimator animatorShow;
    private ValueAnimator animatorHide;
    private PromptStateType currentState = PromptStateType.COLLAPSED;
    /**
     * When true, the height returns to WRAP_CONTENT after an animation instead of staying at the
     * animated end value.
     */
    private boolean restartLayout = true;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ValueAnimator collapseAnimator(int start) {
        ValueAnimator animator = slideAnimator(start, 0);
        // This drops the end listener that slideAnimator added, which would mark the view
        // EXPANDED; the height updates keep running because they use an update listener.
        animator.removeAllListeners();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentState = PromptStateType.COLLAPSED;
                // The view is hidden once its height reaches 0, and the next expand makes it
                // visible again from its update listener.
                setVisibility(View.GONE);
                restartLayoutHeight();

                if (listener != null) {
                    listener.onCollapsed();
                }
            }
        });

        return animator;
    }

    private void restartLayoutHeight() {
        if (restartLayout) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(layoutParams);
        }
    }

    private ValueAnimator slideAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(valueAnimator -> {
            // A collapsed view is GONE, so the first frame shows it again before setting its
            // height.
            if (getVisibility() != View.VISIBLE){
                setVisibility(View.VISIBLE);
            }

            int value = (Integer) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = value;
            setLayoutParams(layoutParams);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentState = PromptStateType.EXPANDED;
                restartLayoutHeight();
                if (listener != null) {
                    listener.onExpanded();
                }
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    public void collapse() {
        int finalHeight = getMeasuredHeight();

        switch (currentState) {
            case COLLAPSING:
            case COLLAPSED:
                break;

            case EXPANDING:
                // Cancelling the show animator runs its end listener, which sets EXPANDED, so the
                // fall-through overwrites the state right after.
                animatorShow.cancel();
            default:
                currentState = PromptStateType.COLLAPSING;
                animatorHide = collapseAnimator(finalHeight);
                animatorHide.start();
                break;
        }
    }

    public void expand() {
        // The expanded target is the minimum height, so that must be set to the wanted open
        // height; expansion always starts from 0, even in the middle of a collapse.
        int finalHeight = getMinimumHeight();

        switch (currentState) {
            case EXPANDING:
            case EXPANDED:
                break;
            case COLLAPSING:
            case COLLAPSED:
                // This is null before the first collapse; after that, cancelling runs the collapse
                // end listener (GONE, COLLAPSED, onCollapsed) before the state is set to
                // EXPANDING.
                if (animatorHide != null) {
                    animatorHide.cancel();
                }
            default:
                currentState = PromptStateType.EXPANDING;
                animatorShow = slideAnimator(0, finalHeight);
                animatorShow.start();
                break;
        }
    }

    public void expandWithoutAnimation() {
        setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Jumps straight to the open size: WRAP_CONTENT when restartLayout is set, otherwise the
        // minimum height.
        layoutParams.height = restartLayout ? ViewGroup.LayoutParams.WRAP_CONTENT : getMinimumHeight();
        setLayoutParams(layoutParams);
        currentState = PromptStateType.EXPANDED;
    }

    public boolean isExpanded() {
        return currentState == PromptStateType.EXPANDED;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // An unspecified height mode is turned into exactly 0, so children can't grow the view in
        // that case.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public interface ExpandableRelativeLayoutListener {
        void onExpanded();

        void onCollapsed();
    }

    public void setListener(ExpandableRelativeLayoutListener listener) {
        this.listener = listener;
    }

    public void setRestartLayoutAfterAnimation(boolean restartLayout) {
        this.restartLayout = restartLayout;
    }
}
