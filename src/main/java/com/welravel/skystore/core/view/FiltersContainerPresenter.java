/*
 * Turns a list of Options into tappable filter chips, wrapping them into horizontal rows inside a
 * LinearLayout that sits directly in a ScrollView. updateFilters replaces the list and rebuilds
 * every row via refreshLayout, resetLayout and addFilterView; rows are filled left to right while
 * a running remaining-width counter allows. Once a row beyond maxRows starts, the parent
 * ScrollView is given a fixed height so the rest scrolls. Tapping a chip, or removeFilter, swaps
 * the chip's remove icon for a progress bar through a Handler post rather than removing the view
 * at once; tapping also reports the option to the listener as deselected.
 */
package com.welravel.skystore.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.OnFilterSelectedListener;
import com.welravel.skystore.core.util.ViewUtils;
import com.welravel.skystore.models.Option;

import java.util.ArrayList;

import lua.StringLookup;

/**
 * Lays out Options as filter views, row by row, inside a LinearLayout
 * held by a ScrollView, enabling scrolling once the row limit is reached.
 */
public class FiltersContainerPresenter {

    private static final int PROGRESSBAR_DELAY = 0;
    private int defaultMaxHeight;

    private LinearLayout container;
    private ScrollView containerParent;
    private Context context;
    private int filterMargin;
    private boolean isScrollEnabled;
    private LayoutInflater inflater;
    private OnFilterSelectedListener listener;

    private ArrayList<Option> options = new ArrayList<>();

    private LinearLayout currentSubContainer;
    private long remainingSpace;
    private int numRows;

    private int maxRows;
    private int scrollThreshold;
    private long totalWidth;
    private Handler handler;

    static {
        StringLookup.init(FiltersContainerPresenter.class, 652);
    }

    public FiltersContainerPresenter(Context context, LinearLayout container, OnFilterSelectedListener listener) {
        this.context = context;
        this.container = container;
        this.listener = listener;
        // The container's direct parent must be a ScrollView or this cast throws.
        containerParent = (ScrollView) container.getParent();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Computed once here, so every later row break and measure uses this width.
        totalWidth = getTotalWitdh();
        filterMargin = context.getResources().getDimensionPixelSize(R.dimen.spacing_8dp);
        scrollThreshold = context.getResources().getDimensionPixelSize(R.dimen.spacing_medium);
        defaultMaxHeight = context.getResources().getDimensionPixelSize(R.dimen.min_filter_popup_height);

        maxRows = context.getResources().getInteger(R.integer.filters_popup_max_number_rows);
        handler = new Handler();
    }

    public void addFilter(Option option) {
        // Duplicates are judged by Option.equals and ignored; only the list changes, no view is
        // created here.
        if (!options.contains(option))
            options.add(option);
    }

    public void deleteAllElements() {
        options.clear();
        resetLayout();
    }

    public ArrayList<Option> getItems() {
        return options;
    }

    public boolean isEmpty() {
        return options.isEmpty();
    }

    public void removeFilter(Option option) {
        // The chip is looked up by the tag addFilterView set to the Option, so it must equal the
        // listed one; the view stays in the layout showing a spinner.
        if (options.contains(option)) {
            options.remove(option);

            final View view = container.findViewWithTag(option);

            if (view != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showProgressBar(view);
                    }
                });
            }
        }
    }

    public void updateFilters(ArrayList<Option> options) {
        // Keeps the caller's list object itself, so later addFilter or removeFilter calls change
        // that same list.
        this.options = options;
        refreshLayout();
    }

    private void addFilterView(final Option option) {
        final View view = getNewFilter(option);
        view.setTag(option);
        // Valid only because getNewFilter already measured the view.
        int width = view.getMeasuredWidth();

        // Layout adjustments for multiple-row filters
        if (currentSubContainer == null || width + filterMargin > remainingSpace) {
            remainingSpace = totalWidth;

            if (!isScrollEnabled) {
                // Checked before numRows++, so scrolling switches on as row maxRows+1 is opened;
                // it is never switched back until resetLayout.
                if (numRows == maxRows)
                    enableScroll();
            }
            numRows++;
            addNewLevelContainer();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Re-applied after numRows++ because getNewFilter used the old count: the first chip
            // of row two got top margin 0 there but needs filterMargin.
            params.setMargins(0, numRows < 2 ? 0 : filterMargin, 0, 0);
            view.setLayoutParams(params);
        }
        currentSubContainer.addView(view);
        // Subtracts the left margin set in getNewFilter, which equals filterMargin, matching the
        // test above.
        remainingSpace -= width + ((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin;

        scrollToBottom();
    }

    private void addNewLevelContainer() {
        LinearLayout newLevelLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        newLevelLayout.setOrientation(LinearLayout.HORIZONTAL);
        newLevelLayout.setLayoutParams(params);
        container.addView(newLevelLayout);
        currentSubContainer = newLevelLayout;
    }

    private void disableScroll() {
        ViewGroup.LayoutParams parentParams = containerParent.getLayoutParams();
        parentParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        containerParent.setLayoutParams(parentParams);
        isScrollEnabled = false;
    }

    private void enableScroll() {
        // Before the first layout pass the measured height is 0, so the fallback dimension is
        // used; the extra threshold is added to the chosen height.
        int containerHeight = container.getMeasuredHeight() > 0 ? container.getMeasuredHeight() : defaultMaxHeight;
        ViewGroup.LayoutParams parentParams = containerParent.getLayoutParams();
        parentParams.height = containerHeight + scrollThreshold;
        containerParent.setLayoutParams(parentParams);
        isScrollEnabled = true;
    }

    private View getNewFilter(final Option option) {
        View view = inflater.inflate(R.layout.gridview_elements, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(filterMargin, numRows < 2 ? 0 : filterMargin, 0, 0);
        view.setLayoutParams(params);
        TextView tv = ((TextView) view.findViewById(R.id.name));
        tv.setText(option.getLabel());
        // Measured up front, unattached, so its width is known for row fitting; AT_MOST caps a
        // long label at the row width.
        view.measure(View.MeasureSpec.makeMeasureSpec((int) totalWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.setOnClickListener(v -> {
            // Show progressDialog with a delay of 0.5 seconds
            handler.postDelayed(new Runnable() {
                public void run() {
                    showProgressBar(view);
                }
            }, 500L);

            listener.onFilterDeSelected(option);
        });

        return view;
    }

    private int getTotalWitdh() {
        Resources res = context.getResources();
        // Tablets use the popup's fixed width, phones the full display width, both reduced by a
        // fixed spacing.
        int width = ViewUtils.isTablet(context) ? res.getDimensionPixelSize(R.dimen.filters_popup_width) : ViewUtils.getDisplaySize(context).x;
        return width - res.getDimensionPixelSize(R.dimen.spacing_100dp);
    }

    private void refreshLayout() {
        resetLayout();
        for (Option option : options) {
            addFilterView(option);
        }
    }

    private void resetLayout() {
        numRows = 0;
        currentSubContainer = null;
        // Clearing currentSubContainer forces addFilterView to open a fresh first row.
        remainingSpace = totalWidth;
        container.removeAllViews();
        // Restores wrap_content height so a short list no longer reserves the scrolling height.
        disableScroll();
    }

    private void scrollToBottom() {
        if (isScrollEnabled)
            containerParent.post(new Runnable() {
                @Override
                public void run() {
                    containerParent.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
    }

    private void showProgressBar(View filter) {
        // Show filter progress
        filter.findViewById(R.id.filter_remove_view).setVisibility(View.GONE);
        filter.findViewById(R.id.filter_progress_bar).setVisibility(View.VISIBLE);
    }
}
