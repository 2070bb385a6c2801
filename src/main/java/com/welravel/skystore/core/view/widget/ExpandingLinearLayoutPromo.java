/*
 * Animates a vertical linear layout between a collapsed height from getMinimumHeight() and a full
 * height captured at its first non-empty layout. onLayout records that full height once, shrinks
 * the view and finishes the collapse on a posted runnable. addView and removeView then keep the
 * recorded height in step with later children. expand() and collapse() build a fresh ValueAnimator
 * through slideAnimator and cancel the opposite one. They move currentState between the four
 * states, and the frame and end callbacks read that state to choose the height to apply and the
 * listener method to call.
 */
package com.welravel.skystore.core.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

/**
 * <p>
 * A linear layout which defaults to the minimum height and can be
 * expanded to its full height.
 * </p>
 */
public class ExpandingLinearLayoutPromo extends LinearLayout {

    /**
     * The -ING values mark a running animator and decide whether expand() or collapse() may start
     * a new one.
     */
    private enum PromptStateType {COLLAPSED, COLLAPSING, EXPANDING, EXPANDED}

    public interface ExpandableRelativeLayoutListener {
        /**
         * Called when the collapse animation is complete.
         */
        void onCollapsed();

        /**
         * Called when the animation is complete.
         */
        void onExpanded();
    }

    private PromptStateType currentState = PromptStateType.COLLAPSED;
    private ValueAnimator animatorShow;
    private ValueAnimator animatorHide;
    private ExpandableRelativeLayoutListener listener;
    /**
     * Full height in pixels, null until the first layout with non-zero height; while it is null,
     * addView and removeView skip their measuring and expand() targets 0.
     */
    private Integer extendedHeight;

    public ExpandingLinearLayoutPromo (Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandingLinearLayoutPromo (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ExpandingLinearLayoutPromo(Context context) {
        super(context);
        init();
    }

    /**
     * Slides from hideHeight down to the minimum height. This end listener is added after the one
     * slideAnimator attaches, so that one first sets EXPANDED and this one then replaces it with
     * COLLAPSED and reports onCollapsed.
     */
    private ValueAnimator collapseAnimator(int hideHeight) {
        ValueAnimator mAnimator = slideAnimator(hideHeight, getMinimumHeight());
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentState = PromptStateType.COLLAPSED;
                if (listener != null) {
                    listener.onCollapsed();
                }
            }
        });
        return mAnimator;
    }

    private ValueAnimator slideAnimator(int startHeight, int stopHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, stopHeight);
        animator.addUpdateListener(valueAnimator -> {
            // Each frame writes the animated value as the height, except while expanding with a
            // listener set; then every frame sets WRAP_CONTENT and the animated value is ignored.
            if (listener == null || currentState != PromptStateType.EXPANDING) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                layoutParams.height = value;
                setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // onExpanded fires only for an expansion, since a collapse run ends in COLLAPSING.
                // Cancelling a running ValueAnimator also delivers onAnimationEnd, so a cancelled
                // expansion still reports onExpanded.
                if (listener != null && currentState == PromptStateType.EXPANDING) {
                    listener.onExpanded();
                }
                currentState = PromptStateType.EXPANDED;
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    @Override
    public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        if (extendedHeight != null) {
            // Measures the new child at up to the current width with unbounded height and adds
            // that height, e.g. a full height of 300 plus a 60 px child gives 360.
            int specWidth = MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.AT_MOST);
            int specHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measureChild(child, specWidth, specHeight);

            extendedHeight += child.getMeasuredHeight();
        }
    }

    /**
     * A convenience method for collapsing the layout.
     * Completion status can only be determined through the listener
     */
    public void collapse() {
        // EXPANDING falls through to EXPANDED. Cancelling the expansion runs its end listener,
        // which leaves EXPANDED, and the state is then overwritten with COLLAPSING.
        switch (currentState) {
            case EXPANDING:
                animatorShow.cancel();
            case EXPANDED:
                currentState = PromptStateType.COLLAPSING;
                // Built only when it starts, from the current measured height.
                animatorHide = collapseAnimator(getMeasuredHeight());
                animatorHide.start();
                break;
            case COLLAPSED:
            case COLLAPSING:
                break;
        }
    }

    /**
     * A convenience method for expanding the layout.
     * Completion status can only be determined through the listener
     */
    public void expand() {
        switch (currentState) {
            case COLLAPSED:
            case COLLAPSING:
                // Null only before the first collapse(). Cancelling it runs its end listeners,
                // which set COLLAPSED and call onCollapsed before the state moves to EXPANDING.
                if (animatorHide != null) {
                    animatorHide.cancel();
                }
                currentState = PromptStateType.EXPANDING;
                // Built only when it starts. If no layout has happened yet, the target is 0.
                animatorShow = slideAnimator(getMinimumHeight(),
                        extendedHeight != null ? extendedHeight : 0);
                animatorShow.start();
                break;
            case EXPANDED:
            case EXPANDING:
                break;
        }
    }

    protected void init() {
        setOrientation(VERTICAL);
    }

    public boolean isExpanded() {
        return currentState == PromptStateType.EXPANDED;
    }

    @Override
    protected void onLayout(boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once: only the first layout with non-zero height (e.g. t 100, b 400) records a full
        // height (300) and snaps the view to the minimum height.
        if (t != b && extendedHeight == null) {
            extendedHeight = b - t;
            setCollapsed();
            // While the posted runnable is pending the state reads COLLAPSING, so collapse() is
            // ignored and expand() still starts. The runnable reapplies the collapsed height on a
            // later main-thread turn and settles on COLLAPSED.
            if (PromptStateType.COLLAPSED == currentState) {
                post(() -> {
                    setCollapsed();
                    currentState = PromptStateType.COLLAPSED;
                });
                currentState = PromptStateType.COLLAPSING;
            }
        }
    }

    @Override
    public void removeView(final View view) {
        // Mirrors addView by subtracting the child's height, measured the same way. When fully
        // expanded, the new full height is written straight into the existing layout params before
        // the child is removed.
        if (extendedHeight != null) {
            int specWidth = MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.AT_MOST);
            int specHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measureChild(view, specWidth, specHeight);

            extendedHeight -= view.getMeasuredHeight();
            if (currentState == PromptStateType.EXPANDED) {
                final LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                layoutParams.height = extendedHeight;
            }
        }
        super.removeView(view);
    }

    public void restartLayoutHeight() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
    }

    public void restartLayoutHeightAndExpand() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
        // Forces EXPANDING whatever the current state and animates toward the WRAP_CONTENT
        // constant just stored; with a listener set, the frames keep WRAP_CONTENT and the end
        // reports onExpanded.
        currentState = PromptStateType.EXPANDING;
        animatorShow = slideAnimator(getMinimumHeight(), layoutParams.height);
        animatorShow.start();
    }

    protected void setCollapsed() {
        final LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.height = getMinimumHeight();
        setLayoutParams(layoutParams);
    }

    public void setListener(ExpandableRelativeLayoutListener listener) {
        this.listener = listener;
    }

    public void toggleExpanded() {
        // Only EXPANDED counts as expanded, so a toggle during any animation calls expand(), which
        // cancels a collapse but ignores a running expansion.
        if (isExpanded()) {
            collapse();
        } else {
            expand();
        }
    }
}
