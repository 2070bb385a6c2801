/*
 * A vertical LinearLayout that animates its own height between its minimum height and the height
 * it had at its first non-empty layout, tracking collapsed, collapsing, expanding and expanded
 * states. onLayout records that full height and, unless setStartExpanded(true) was called first,
 * posts a task that shrinks the view to its minimum. expand and collapse start linear
 * ValueAnimators that rewrite the height in the layout params on every frame; their end listeners
 * set the final state and notify the listener. toggleExpanded picks between the two from
 * isExpanded.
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

public class ExpandingLinearLayout extends LinearLayout {
    /**
     * Starting COLLAPSED makes the first layout shrink the view; setStartExpanded must run before
     * that layout to keep it open.
     */
    private PromptStateType currentState = PromptStateType.COLLAPSED;

    private ValueAnimator animatorHide;
    private ValueAnimator animatorShow;
    /**
     * Full height taken from the first layout with non-zero height; null until then, in which case
     * expand animates to 0.
     */
    private Integer extendedHeight;

    private ExpandableRelativeLayoutListener listener;

    public ExpandingLinearLayout(Context context) {
        super(context);
        init();
    }

    public ExpandingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandingLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Animates from the given height down to the minimum. This end listener is added after
     * slideAnimator's, which returns early because the state is still COLLAPSING, so this one sets
     * COLLAPSED and calls onCollapsed.
     */
    private ValueAnimator collapseAnimator(int collapsedHeight) {
        final ValueAnimator collapseAnimator = slideAnimator(collapsedHeight, getMinimumHeight());
        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                currentState = PromptStateType.COLLAPSED;
                if (listener != null) {
                    listener.onCollapsed();
                }
            }
        });
        return collapseAnimator;
    }

    private ValueAnimator slideAnimator(int fromHeight, int toHeight) {
        final ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        // The cast needs the parent to supply LinearLayout.LayoutParams; setLayoutParams triggers
        // the re-layout for each frame.
        animator.addUpdateListener(animation -> {
            int height = (int) animation.getAnimatedValue();
            LayoutParams lp = (LayoutParams) getLayoutParams();
            lp.height = height;
            setLayoutParams(lp);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // Any end while COLLAPSING is left to collapseAnimator's listener; every other end
                // counts as expanded.
                if (currentState == PromptStateType.COLLAPSING) {
                    return;
                }
                currentState = PromptStateType.EXPANDED;
                if (listener != null) {
                    listener.onExpanded();
                }
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    @Override
    public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    public void collapse() {
        switch (currentState) {
            case EXPANDING:
                // Cancelling runs slideAnimator's end listener while the state is still EXPANDING,
                // so it sets EXPANDED and calls onExpanded before the fall-through below switches
                // to COLLAPSING.
                animatorShow.cancel();
            case EXPANDED:
                currentState = PromptStateType.COLLAPSING;
                // Built only when it starts, from the current measured height, so the field always
                // holds the running animator.
                animatorHide = collapseAnimator(getMeasuredHeight());
                animatorHide.start();
                break;
            case COLLAPSED:
            case COLLAPSING:
            default:
                /*Do nothing*/
                break;
        }
    }

    public void expand() {
        // Expansion always starts at the minimum height, not at the current height, e.g. with
        // minimum 0 and full 300, a collapse cancelled at 150 restarts the growth from 0.
        final int collapsedHeight = getMinimumHeight();
        switch (currentState) {
            case COLLAPSED:
            case COLLAPSING:
                if (animatorHide != null) {
                    // Cancelling runs the collapse end listeners first, and EXPANDING is then set
                    // after them.
                    animatorHide.cancel();
                }
                currentState = PromptStateType.EXPANDING;
                animatorShow = slideAnimator(collapsedHeight, extendedHeight != null ? extendedHeight : 0);
                animatorShow.start();
            // Reached by fall-through from the cases above as well; these cases only break.
            case EXPANDING:
            case EXPANDED:
            default:
                /*Do nothing*/
                break;
        }
    }

    protected void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public boolean isExpanded() {
        return currentState == PromptStateType.EXPANDED;
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Zero-height layouts are skipped, so the full height comes from the first real layout and
        // is never measured again.
        if ((top != bottom)) {
            if (extendedHeight == null) {
                extendedHeight = bottom - top;

                if (PromptStateType.COLLAPSED == currentState) {
                    // The shrink is posted rather than done inside onLayout; until it runs the
                    // state reads COLLAPSING, and the posted task restores COLLAPSED.
                    post(() -> {
                        setCollapsed();
                        currentState = PromptStateType.COLLAPSED;
                    });
                    currentState = PromptStateType.COLLAPSING;
                }
            }
        }
    }

    /**
     * Sets the minimum height directly, with no animation and no listener calls.
     */
    protected void setCollapsed() {
        LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.height = getMinimumHeight();
        setLayoutParams(layoutParams);
    }

    public void setListener(final ExpandableRelativeLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Only sets the state flag, not the height, so it takes effect for the initial layout when
     * called before it.
     */
    public void setStartExpanded(boolean isExpand) {
        currentState = isExpand ? PromptStateType.EXPANDED : PromptStateType.COLLAPSED;
    }

    public void toggleExpanded() {
        if (isExpanded()) {
            collapse();
        } else {
            expand();
        }
    }

    private enum PromptStateType {
        COLLAPSED,
        COLLAPSING,
        EXPANDING,
        EXPANDED
    }

    public interface ExpandableRelativeLayoutListener {
        void onCollapsed();

        void onExpanded();
    }
}
