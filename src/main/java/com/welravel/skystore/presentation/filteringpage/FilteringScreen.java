/*
 * Drives the filter picker built on a Template: onShow inflates the layout and wires the result
 * count, the selected-filters panel and a recycler of filter groups. Each pick or removal updates
 * the FiltersContainerPresenter and then sends the template, the presenter's current options and
 * the content type to ctaDispatcher. The answer comes back through onFireUpdateSuccess or
 * onFireUpdateError, which both redraw the count, groups, panel and apply button from the
 * template. optionsApplied is a snapshot of the options already selected when the screen was
 * built. The redraw and click paths use views found in onShow, so onShow must run first.
 */
package com.welravel.skystore.presentation.filteringpage;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.activity.GroupFiltersAdapter;
import com.welravel.skystore.core.controller.listener.OnFilterSelectedListener;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.phenix.model.vo.Filter;
import com.welravel.skystore.core.phenix.model.vo.Template;
import com.welravel.skystore.core.util.ViewUtils;
import com.welravel.skystore.core.view.ExpandableLayout;
import com.welravel.skystore.core.view.FiltersContainerPresenter;
import com.welravel.skystore.models.Option;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

class FilteringScreen extends ScreenController<CTAHandler.Dispatcher> implements View.OnClickListener, OnFilterSelectedListener {

    private static final String TEMPLATE_KEY = null;
    private static final String CONTENT_TYPE_KEY = null;

    static {
        StringLookup.initStaticStrings(FilteringScreen.class, 996);
    }

    /**
     * Rebuilds the screen from a saved Bundle through the private constructor, which reads back
     * the two values saveScreenState writes.
     */
    public static final Creator<FilteringScreen> CREATOR = FilteringScreen::new;

    private TextView numberResultsTextView;

    private ExpandableLayout filtersSelectedContainer;

    private FiltersContainerPresenter filtersContainer;

    private ContentType contentType;

    private GroupFiltersAdapter groupFiltersAdapter;

    private Template template;

    private Context context;

    private Button applyFiltersButton;

    private Button clearAllButton;

    private View clearAllProgressBar;

    /**
     * Horizontal pixel position of the filter button, truncated to int in setArrowPosition; only
     * used on tablets.
     */
    private float filterButtonPosition;

    /**
     * Options marked selected in the template at construction time; collapseOrExpandWhenNeeded
     * compares the live selection against it.
     */
    private ArrayList<Option> optionsApplied;

    /**
     * template must be assigned before setOptionsApplied, which walks template.getFiltering() and
     * would throw on a null template or null filter list.
     */
    FilteringScreen(final Template template, final ContentType contentType, final float filterButtonPosition) {
        this.template = template;
        this.contentType = contentType;
        this.filterButtonPosition = filterButtonPosition;
        setOptionsApplied();
    }

    /**
     * The keys read here must stay identical to the ones saveScreenState writes, or the restored
     * template and content type come back null.
     */
    private FilteringScreen(final Bundle data) {
        this.template = data.getParcelable("FilteringScreen.Template");
        this.contentType = data.getParcelable("FilteringScreen.ContentType");
        setOptionsApplied();
    }

    @Override
    public void saveScreenState(final Bundle data) {
        data.putParcelable("FilteringScreen.Template", template);
        data.putParcelable("FilteringScreen.ContentType", contentType);
    }

    @Override
    public void onShow(final PageController pageController) {
        pageController.setContentView(R.layout.filters_layout);
        initFields(pageController);
    }

    /**
     * context is stored first because setActionbar reads resources through it; the panel is built
     * before the group list so the presenter exists when the adapter starts reporting selections.
     */
    private void initFields(final PageController pageController) {
        this.context = pageController;
        initTableFields(pageController);
        setActionbar(pageController);
        setSelectedFilters(pageController);
        setFiltersRecyclerView(pageController);
    }

    /**
     * Only tablets get the sized popup window with an arrow; on phones the window keeps its
     * default layout.
     */
    private void initTableFields(final PageController pageController) {
        if (ViewUtils.isTablet(pageController)) {
            Point size = ViewUtils.getDisplaySize(pageController);
            int xPositionOfFilterButton = pageController.getResources().getDimensionPixelSize(R.dimen.spacing_20dp);
            setDialogSize(pageController, size, xPositionOfFilterButton);
            setArrowPosition(pageController, xPositionOfFilterButton);
        }
    }

    /**
     * The arrow's right margin is the button position minus the window's x offset, e.g. a button
     * at 300.8 px with a 40 px spacing gives (int) 300.8 - 40 = 260 px.
     */
    private void setArrowPosition(final PageController pageController, final int xPositionOfFilterButton) {
        final View arrow = pageController.findViewById(R.id.filters_arrow);
        int arrowPosition = (int) (filterButtonPosition) - xPositionOfFilterButton;
        int arrowMarginTop = pageController.getResources().getDimensionPixelOffset(R.dimen.arrow_margin_top);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrow.getLayoutParams();
        params.setMargins(0, arrowMarginTop, arrowPosition, 0);
        arrow.setLayoutParams(params);
    }

    /**
     * With RIGHT gravity, x is measured from the right edge; the height is the display height
     * minus the top margin, e.g. 1600 - 100 = 1500 px.
     */
    private void setDialogSize(final PageController pageController, final Point size, final int xPositionOfFilterButton) {
        int popupWidth = pageController.getResources().getDimensionPixelSize(R.dimen.filters_popup_width);
        int popupTopMargin = pageController.getResources().getDimensionPixelSize(R.dimen.filters_popup_margin_top);
        WindowManager.LayoutParams windowLayoutParams = pageController.getWindow().getAttributes();
        windowLayoutParams.x = xPositionOfFilterButton;
        windowLayoutParams.y = popupTopMargin;
        pageController.getWindow().setLayout(popupWidth, size.y - popupTopMargin);
        pageController.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        pageController.getWindow().setAttributes(windowLayoutParams);
    }

    private void setActionbar(final PageController pageController) {
        numberResultsTextView = (TextView) pageController.findViewById(R.id.filters_results);
        numberResultsTextView.setText(context.getResources().getString(R.string.filteringNumberResults, template.getTotalAssetsCount()));
        pageController.findViewById(R.id.filters_cancel).setOnClickListener(this);
    }

    private void setFiltersRecyclerView(final PageController pageController) {
        final RecyclerView filtersRecyclerView = (RecyclerView) pageController.findViewById(R.id.filter_recycler_view);
        filtersRecyclerView.setLayoutManager(new LinearLayoutManager(pageController));
        // The adapter gets this screen as its listener, so taps in the group list arrive in
        // onFilterSingleSelected, onFilterMultipleSelected and onFilterDeSelected.
        groupFiltersAdapter = new GroupFiltersAdapter(pageController, template.getFiltering(), this, contentType);
        filtersRecyclerView.setAdapter(groupFiltersAdapter);
    }

    private void setSelectedFilters(final PageController pageController) {
        final LinearLayout listContainer = (LinearLayout) pageController.findViewById(R.id.filters_selected_layout);
        filtersContainer = new FiltersContainerPresenter(pageController, listContainer, this);
        filtersSelectedContainer = (ExpandableLayout) pageController.findViewById(R.id.filters_selected_container);
        // Collapsing the panel clears every filter and dispatches an update; expanding does
        // nothing extra.
        filtersSelectedContainer.setListener(new ExpandableLayout.ExpandableRelativeLayoutListener() {
            @Override
            public void onExpanded() {

            }

            @Override
            public void onCollapsed() {
                clearAllFilters();
            }
        });
        int popupMinimumHeight = pageController.getResources().getDimensionPixelSize(R.dimen.min_filter_popup_height);
        filtersSelectedContainer.setMinimumHeight(popupMinimumHeight);
        applyFiltersButton = (Button) pageController.findViewById(R.id.filters_apply_button);
        clearAllButton = (Button) pageController.findViewById(R.id.filter_clear_all_button);
        clearAllProgressBar = pageController.findViewById(R.id.filter_clear_all_progress_bar);
        ImageView closeDialog = (ImageView) pageController.findViewById(R.id.filters_cancel);
        clearAllButton.setOnClickListener(this);
        applyFiltersButton.setOnClickListener(this);
        closeDialog.setOnClickListener(this);
        int numberOfSelectedFilters = template.getNumberOfFilters();
        // When the template already has filters, the panel opens at once, without animation, and
        // shows them; otherwise it keeps the state the layout gives it.
        if (numberOfSelectedFilters > 0) {
            filtersSelectedContainer.expandWithoutAnimation();
            filtersContainer.updateFilters(template.getSelectedFilters());
        }
    }

    /**
     * optionsApplied is the selection the screen opened with. If that selection is now empty but
     * filters were applied before, the panel stays open and the button reads "all results",
     * because applying removes them. With nothing applied it collapses. A new selection expands
     * the panel and hides the clear-all progress. Otherwise the progress is hidden too and the
     * label goes back to "apply".
     */
    private void collapseOrExpandWhenNeeded(final ArrayList<Option> selectedFilters) {
        if (selectedFilters.isEmpty()) {
            if (!optionsApplied.isEmpty()) {
                resetClearAllButton();
                applyFiltersButton.setText(R.string.all_results);
            } else {
                filtersSelectedContainer.collapse();
            }
        } else if (!filtersSelectedContainer.isExpanded()) {
            resetClearAllButton();
            filtersSelectedContainer.expand();
        } else {
            resetClearAllButton();
            applyFiltersButton.setText(R.string.apply);
        }
    }

    /**
     * The new template replaces the old one before redrawing, so later dispatches send the updated
     * template.
     */
    void onFireUpdateSuccess(final Template template) {
        this.template = template;
        updateFilters();
    }

    /**
     * The template is kept, so the panel and group list are redrawn from its last known selection
     * instead of the unconfirmed local change.
     */
    void onFireUpdateError() {
        updateFilters();
    }

    private void updateFilters() {
        final ArrayList<Option> selectedFilters = template.getSelectedFilters();
        collapseOrExpandWhenNeeded(selectedFilters);
        numberResultsTextView.setText(context.getResources().getString(R.string.filteringNumberResults, template.getTotalAssetsCount()));
        groupFiltersAdapter.setItems(template.getFiltering());
        // Applying is blocked when the current filters match no assets, e.g. a count of 0 disables
        // the button.
        applyFiltersButton.setEnabled(template.getTotalAssetsCount() != 0);
        filtersContainer.updateFilters(selectedFilters);
    }

    @Override
    public void onClick(final View view) {
        final int viewId = view.getId();
        // Clear-all shows its progress view and changed label until a later update calls
        // resetClearAllButton through collapseOrExpandWhenNeeded.
        if (viewId == R.id.filter_clear_all_button) {
            clearAllButton.setText(StringLookup.get(58));
            clearAllProgressBar.setVisibility(View.VISIBLE);
            ctaDispatcher.fireButtonClearFilters(template, contentType);
        } else if (viewId == R.id.filters_cancel) {
            ctaDispatcher.fireClosePage();
        } else if (viewId == R.id.filters_apply_button) {
            ctaDispatcher.fireApplyFilters(template, contentType);
        }
    }

    @Override
    public void onFilterSingleSelected(final Option optionSelected, final Option optionAlreadySelected) {
        if (optionAlreadySelected != null) {
            filtersContainer.removeFilter(optionAlreadySelected);
        }
        doFilterSelection(optionSelected);
    }

    @Override
    public void onFilterMultipleSelected(final Option option) {
        doFilterSelection(option);
    }

    private void doFilterSelection(final Option option) {
        filtersContainer.addFilter(option);
        fireUpdateFilters();
    }

    /**
     * Sends the presenter's current option list, not the template's selection, so the request
     * reflects the local edits made before the answer arrives.
     */
    private void fireUpdateFilters() {
        ctaDispatcher.fireUpdateFilters(template, filtersContainer.getItems(), contentType);
    }

    @Override
    public void onFilterDeSelected(final Option option) {
        doFilterDeSelection(option);
    }

    /**
     * The adapter is told first so the group list unticks the option that was removed from the
     * panel.
     */
    private void doFilterDeSelection(final Option option) {
        groupFiltersAdapter.deselectItem(option);
        filtersContainer.removeFilter(option);
        fireUpdateFilters();
    }

    /**
     * Empties both the panel and the group list before dispatching, so the request carries an
     * empty option list.
     */
    private void clearAllFilters() {
        filtersContainer.deleteAllElements();
        groupFiltersAdapter.deselectAllItems();
        fireUpdateFilters();
    }

    private void resetClearAllButton() {
        clearAllProgressBar.setVisibility(View.GONE);
        clearAllButton.setText(R.string.clearAll);
    }

    /**
     * Collects every selected option across all filter groups, e.g. two groups with one ticked
     * option each give a list of two.
     */
    private void setOptionsApplied() {
        optionsApplied = new ArrayList<>();

        List<Filter> filtering = template.getFiltering();
        for (Filter filter : filtering) {
            List<Option> options = filter.getOptions();
            for (Option option : options) {
                if (option.isSelected()) {
                    optionsApplied.add(option);
                }
            }
        }

    }
}
