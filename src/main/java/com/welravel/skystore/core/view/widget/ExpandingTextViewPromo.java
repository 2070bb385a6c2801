package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.welravel.skystore.core.R;

/**
 * An extension of {@link ExpandingLinearLayoutPromo} with customised title.
 * <p>
 * Has a title at the top from the layout view_expanding_text_view_promo_code
 */
public class ExpandingTextViewPromo extends ExpandingLinearLayoutPromo {
    /**
     * Must stay without a field initializer. init() runs from the superclass constructor, and an
     * initializer would reset this to null afterwards.
     */
    private SkyTextView txtTitle;

    public ExpandingTextViewPromo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandingTextViewPromo(Context context) {
        super(context);
    }

    public ExpandingTextViewPromo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @see ExpandingLinearLayoutPromo#collapse()
     *
     * Also, sets the arrow to point down
     */
    @Override
    public void collapse() {
        // The arrow is reset even when super.collapse() did nothing.
        super.collapse();
        setCollapsedArrow();
    }

    /**
     * @see ExpandingLinearLayoutPromo#expand()
     *
     * Also, sets the arrow to point up
     */
    @Override
    public void expand() {
        super.expand();
        // The arrow points up as soon as this is called, even if super.expand() did nothing.
        txtTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_linear_arrow_up_promo_code, 0);
    }

    /**
     * @see ExpandingLinearLayoutPromo#getMinimumHeight()
     *
     * Adds the height of the title and the padding.
     */
    @Override
    public int getMinimumHeight() {
        // This sets both the collapse target and the height used on first layout. For example, a
        // base of 0, a title of 48 and padding of 8 + 8 give 64.
        return super.getMinimumHeight() + txtTitle.getHeight() + getPaddingBottom() + getPaddingTop();
    }

    /**
     * @see ExpandingLinearLayoutPromo#init()
     *
     * Initialises the title. Also, adds the functionality of
     * clicking on the View to toggle collapse/expansion.
     */
    @Override
    protected void init() {
        super.init();
        // With attachToRoot true, inflate returns this view, so the title is looked up in this
        // layout.
        txtTitle = (SkyTextView) LayoutInflater.from(getContext()).inflate(R.layout.view_expanding_text_view_promo_code, this, true).findViewById(R.id.txt_title);
        // The whole view is the toggle, not just the title.
        setOnClickListener(v -> toggleExpanded());
    }

    /**
     * @see ExpandingLinearLayoutPromo#setCollapsed()
     *
     * Also, sets the arrow to point down.
     */
    @Override
    protected void setCollapsed() {
        super.setCollapsed();
        setCollapsedArrow();
    }

    /**
     * Sets the title of this container
     */
    public void setText(String title) {
        txtTitle.setText(title);
    }

    /**
     * Sets the arrow to point down.
     */
    private void setCollapsedArrow() {
        txtTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_linear_arrow_down_promo_code, 0);
    }
}
