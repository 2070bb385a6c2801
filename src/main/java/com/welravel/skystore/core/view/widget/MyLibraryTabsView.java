/*
 * Tab strip for the library screen that switches between a simple row of tabs and a row of
 * edit-mode buttons. onFinishInflate finds the children and builds one animator whose target
 * depends on the screen size. It also makes this view the click listener for all six buttons and
 * the listener of that animator. A click on the edit button hides the tabs and shows the edit-mode
 * buttons. The animation callbacks hide the edit button and its separator when an animation starts
 * and show them again at the end once the button is weighted and fully opaque.
 */
package com.welravel.skystore.core.view.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.util.ScreenSize;

import lua.StringLookup;

public class MyLibraryTabsView extends FrameLayout implements View.OnClickListener, Animator.AnimatorListener {
    private View editModeButtons;
    private View simpleModeTabs;

    private CheckedTextView downloadTab;
    private CheckedTextView purchasedTab;
    private CheckedTextView rentedTab;
    private View editSeparator;
    private View editButton;

    private ObjectAnimator editAnimator;
    /**
     * Screen size class set in postConstruct; it stays null in layout-editor preview, so
     * onFinishInflate then takes the non-phone branch.
     */
    private ScreenSize screenSize;

    public MyLibraryTabsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            postConstruct(ScreenSizeModule.screenSize());
        }
    }

    public MyLibraryTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            postConstruct(ScreenSizeModule.screenSize());
        }
    }

    public MyLibraryTabsView(Context context) {
        super(context);
        if (!isInEditMode()) {
            postConstruct(ScreenSizeModule.screenSize());
        }
    }

    private void postConstruct(ScreenSize screenSize) {
        this.screenSize = screenSize;
    }

    /**
     * Only visibility changes: the edit-mode buttons appear and the simple tabs become GONE, so
     * they take no space.
     */
    public void handleEditClicked() {
        editModeButtons.setVisibility(VISIBLE);
        simpleModeTabs.setVisibility(GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Both tests must pass: weight 1 is what onFinishInflate sets on non-phone screens, and
        // alpha 1 is the fade's end value. Only then are the separator and button shown again.
        if (((LinearLayout.LayoutParams) editButton.getLayoutParams()).weight == 1 && editButton.getAlpha() == 1) {
            editSeparator.setVisibility(VISIBLE);
            editButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // INVISIBLE rather than GONE keeps their space in the row, so the layout does not shift
        // while the fade runs.
        if (((LinearLayout.LayoutParams) editButton.getLayoutParams()).weight == 1) {
            editSeparator.setVisibility(INVISIBLE);
            editButton.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every button in the strip reports here, but only the edit button's id leads to an
        // action.
        if (v.getId() == R.id.btn_edit) {
            handleEditClicked();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        simpleModeTabs = findViewById(R.id.simple_mode_tabs);
        editModeButtons = findViewById(R.id.edit_mode_buttons);
        downloadTab = findViewById(R.id.btn_downloads);
        purchasedTab = findViewById(R.id.btn_purchased);
        rentedTab = findViewById(R.id.btn_rented);
        editSeparator = findViewById(R.id.edit_separator);
        editButton = findViewById(R.id.btn_edit);

        View editBalancer = findViewById(R.id.btn_edit_balancer);
        View deleteButton = findViewById(R.id.btn_delete);
        View cancelButton = findViewById(R.id.btn_cancel);

        // On phones the animator drives this view through a looked-up property name. On other
        // sizes it fades the edit button's alpha from 0 to 1, and it gives the edit button and its
        // balancer equal weight 1 so they share the row's spare width. Both variants use the
        // platform's medium animation time.
        if (screenSize == ScreenSize.PHONE) {
            editAnimator = ObjectAnimator.ofFloat(this, StringLookup.lookup(967), 0, 1);
            editAnimator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        } else {
            editAnimator = ObjectAnimator.ofFloat(editButton, "alpha", 0, 1);
            editAnimator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
            ((LinearLayout.LayoutParams) editButton.getLayoutParams()).weight = 1;
            ((LinearLayout.LayoutParams) editBalancer.getLayoutParams()).weight = 1;
            // The layout params were changed in place, so a layout pass is requested for the new
            // weights to take effect.
            editBalancer.requestLayout();
        }
        // Attached after either branch, so the start and end callbacks above run for whichever
        // animator was built.
        editAnimator.addListener(this);

        downloadTab.setOnClickListener(this);
        purchasedTab.setOnClickListener(this);
        rentedTab.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
}
