package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.welravel.skystore.core.R;

/**
 * An extension of {@link ExpandingLinearLayout} with customised title.
 * <p/>
 * Has a title at the top from the layout view_expanding_text_view
 */

public class ExpandingTextView extends ExpandingLinearLayout {

    private SkyTextView txtTitle;

    public ExpandingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandingTextView(Context context) {
        super(context);
    }

    public ExpandingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @see ExpandingLinearLayout#collapse()
     * <p/>
     * Also, sets the arrow to point down
     */
    @Override
    public void collapse() {
        super.collapse();
        // The arrow is reset even when super.collapse() did nothing.
        setCollapsedArrow();
    }

    /**
     * @see ExpandingLinearLayout#expand()
     * <p/>
     * Also, sets the arrow to point up
     */
    @Override
    public void expand() {
        super.expand();
        // The arrow points up as soon as this is called, even if super.expand() did nothing.
        txtTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_linear_arrow_up_small, 0);
    }

    /**
     * @see ExpandingLinearLayout#getMinimumHeight()
     * <p/>
     * Adds the height of the title and the padding.
     */
    @Override
    public int getMinimumHeight() {
        // Before the title is laid out its height is 0, so the minimum height is then only the
        // base value plus padding.
        return super.getMinimumHeight() + txtTitle.getHeight() + getPaddingBottom() + getPaddingTop();
    }

    /**
     * @see ExpandingLinearLayout#init()
     * <p/>
     * Initialises the title. Also, adds the functionality of
     * clicking on the View to toggle collapse/expansion.
     */
    protected void init() {
        super.init();
        // With attachToRoot true, inflate returns this view, so the title is looked up in this
        // layout.
        txtTitle = (SkyTextView) LayoutInflater.from(getContext())
                .inflate(R.layout.view_expanding_text_view, this, true)
                .findViewById(R.id.txt_title);
        // The whole view is the toggle, not just the title.
        setOnClickListener(v -> toggleExpanded());
    }

    /**
     * @see ExpandingLinearLayout#setCollapsed()
     * <p/>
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
        txtTitle.setCompoundDrawablesWithIntrinsicBounds(0,
                0, R.drawable.ic_linear_arrow_down_small, 0);
    }
}
