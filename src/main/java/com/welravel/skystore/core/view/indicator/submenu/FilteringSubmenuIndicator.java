/*
 * Builds a filtering bar that replaces the first-level menu's contents. The bar shows a result
 * count and a refine button, plus a sort spinner on tablets when sort options exist. The filter
 * Template comes from the NavigationController for the menu item; with no template, both counts
 * stay zero, so the refine button is disabled. Clicking refine sends the cloned menu item and a
 * position computed from the button to the listener. Picking a sort option sends the option's
 * value and label, except for the first selection after each build. The spinner listener and the
 * spinner's adapter share sortOptionSelectedIdx, which colours the selected dropdown row.
 */
package com.welravel.skystore.core.view.indicator.submenu;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.listener.OnSubMenuItemSelectedListener;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.phenix.model.vo.Template;
import com.welravel.skystore.core.util.ViewUtils;
import com.welravel.skystore.core.view.adapter.SkySpinnerAdapter;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.models.Option;
import com.welravel.skystore.models.Sort;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

public class FilteringSubmenuIndicator implements SubMenuIndicator, View.OnClickListener {

    private final Context context;
    private final NavigationController navigationController;
    private TextView refineButton;
    private OnSubMenuItemSelectedListener listener;

    /**
     * A clone of the menu item, passed back on refine and sort. clearSubMenu sets it to null.
     */
    private MenuItemVO selectedMenu;
    /**
     * Reset on each addSubMenu and set true by the sort spinner's first onItemSelected. Only later
     * selections trigger sorting.
     */
    private boolean isLoadingDone;
    /**
     * The position of the chosen sort option, or -1 after onNothingSelected. The dropdown adapter
     * reads it to colour rows.
     */
    private int sortOptionSelectedIdx;

    public FilteringSubmenuIndicator(Context context, NavigationController navigationController) {
        this.context = context;
        this.navigationController = navigationController;
    }

    @Override
    public void addSubMenu(ViewGroup firstLevelMenu, ViewGroup secondLevelSubmenu,
                           ViewPager optionsPager, MenuItemVO menuItem, List<MenuItemVO> selectedItems,
                           ContentType pagerContentType) {
        // A clone is stored rather than the passed item itself.
        this.selectedMenu = MenuItemVO.Builder.aMenuItemVO().clone(menuItem);
        isLoadingDone = false;

        Optional<Template> filterOpt = navigationController.getFilter(menuItem);

        View filteringView = LayoutInflater.from(context).inflate(R.layout.view_submenu_filtering, firstLevelMenu, false);
        TextView numberOfResultsText = (TextView) filteringView.findViewById(R.id.filtering_number_results);
        refineButton = (SkyButton) filteringView.findViewById(R.id.filtering_button);

        // Both counts stay 0 when there is no filter template.
        int numberOfFilters = 0;
        int numberOfResults = 0;
        if (filterOpt.isPresent()) {
            numberOfFilters = filterOpt.get().getNumberOfFilters();
            numberOfResults = filterOpt.get().getTotalAssetsCount();
            addSortOption(filterOpt.get(), filteringView, refineButton);
        } else { // just push the refine button to the right
            // With no template, the refine button is aligned to the parent's right edge.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refineButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        numberOfResultsText.setText(context.getResources().getString(R.string.filteringNumberResults, numberOfResults));
        // Uses the refine-results text when at least one filter is set and the plain refine text
        // otherwise. Both receive numberOfFilters as the format argument.
        refineButton.setText(context.getResources()
                .getString(numberOfFilters > 0 ? R.string.filteringRefineResults : R.string.filteringRefine,
                        numberOfFilters));

        // With zero results the button is disabled and gets no click listener, even if filters
        // exist. For example, 2 filters and 0 assets gives a disabled button.
        if (numberOfResults > 0) {
            refineButton.setOnClickListener(this);
        } else {
            refineButton.setEnabled(false);
        }
        // The menu is cleared before the bar is added, so each call replaces the previous bar.
        firstLevelMenu.removeAllViews();
        firstLevelMenu.addView(filteringView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void notifySubmenuDataChanged() {
        // no need to update anything when data is changed
    }

    @Override
    public boolean shouldDelegateLoadContent() {
        return false;
    }

    @Override
    public void clearSubMenu() {
        selectedMenu = null;
    }

    @Override
    public void selectItem(int position) {
        // no visual state for this option item
    }

    @Override
    public void setActionListener(OnSubMenuItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * On tablets, the spinner appears only when hrefVars has a sort with at least one option;
     * otherwise the button keeps its place. On phones there is no spinner, and the button is
     * aligned to the parent's right.
     */
    private void addSortOption(Template filterTemplate, View filteringView, View refineButton) {
        if (ViewUtils.isTablet(context)) { // on tablets a sort spinner is shown next to the refine button
            if (filterTemplate.getHrefVars() != null) {
                // sort by option
                final Sort sort = filterTemplate.getHrefVars().getSort();
                if (sort != null && !sort.getOptions().isEmpty()) {
                    final Spinner sortingView = (Spinner) filteringView.findViewById(R.id.sorting_spinner);
                    sortingView.setVisibility(View.VISIBLE);
                    // drop down vertical offset
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // setDropDownVerticalOffset is only called on LOLLIPOP and later.
                        sortingView.setDropDownVerticalOffset((int) this.context.getResources().getDimension(R.dimen.spacing_35dp));
                    }
                    // values
                    List<String> labels = sort.getArrayLabels();
                    // Labels come from the sort in option order, so a spinner position indexes
                    // sort.getOptions directly.
                    sortingView.setAdapter(new FilteringSkySpinner(context, labels, R.layout.sorting_item_view, R.layout.spinner_item_drop_down));
                    sortingView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The index is recorded even for the held-back first selection, so the
                            // dropdown colours the starting option.
                            sortOptionSelectedIdx = position;
                            if (isLoadingDone) { // not perform sorting first time (it will be loaded without sorting)
                                // Each option is cast to Option to read the value and label sent
                                // to the listener.
                                listener.onSortedSelected(selectedMenu, ((Option) sort.getOptions().get(position)).getValue(), ((Option) sort.getOptions().get(position)).getLabel());
                            }

                            // isLoadingDone is cleared on each addSubMenu, so the first
                            // selection of each built submenu is held back.
                            isLoadingDone = true;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            sortOptionSelectedIdx = -1;
                        }
                    });

                    // The starting position comes from the template. The first selection the
                    // spinner then reports only records the index.
                    sortingView.setSelection(filterTemplate.getSortingOptionIndex());
                }
            }
        } else { // move the refine button more to the right
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refineButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the cloned menu item and the computed position. This requires setActionListener
        // to have been called.
        listener.onFilterSelected(selectedMenu, getRefineButtonMediumPosition());
    }

    /**
     * Returns the display width minus the button's centre x (left plus half its width), minus the
     * parent's and the button's left padding. For example, a 1280 display with left 1000 and width
     * 200 gives a centre of 1100; with paddings 20 and 10, the result is 1280 - 1100 - 20 - 10 =
     * 150. getLeft and getWidth are 0 until the button is laid out.
     */
    private int getRefineButtonMediumPosition() {
        Point point = ViewUtils.getDisplaySize(this.context);
        ViewGroup parent = (ViewGroup) refineButton.getParent();

        int parentPaddingLeft = parent.getPaddingLeft();
        int refinePaddingLeft = refineButton.getPaddingLeft();
        int widthOfBtn = refineButton.getWidth();

        int leftCoordinateOfButton = refineButton.getLeft();
        int middleButtonWidth = leftCoordinateOfButton + widthOfBtn / 2;
        return point.x - middleButtonWidth - parentPaddingLeft - refinePaddingLeft;
    }

    private class FilteringSkySpinner extends SkySpinnerAdapter {

        FilteringSkySpinner(Context context, List<String> data, int resSource, int resDropDown) {
            super(context, data, resSource, resDropDown);
        }

        @Override
        public void applyCustomOperationsDropdownView(TextView dropdownText, int position) {
            // Compares row positions with the shared index: the selected row is white and every
            // other row is light blue.
            if (position == sortOptionSelectedIdx) {
                dropdownText.setTextColor(ContextCompat.getColor(super.getContext(), R.color.white));
            } else {
                dropdownText.setTextColor(ContextCompat.getColor(super.getContext(), R.color.light_blue_1));
            }
        }
    }
}
