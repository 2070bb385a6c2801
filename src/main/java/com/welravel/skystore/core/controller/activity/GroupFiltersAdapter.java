/*
 * Shows a vertical list of filter groups, where each row holds a label, a two-column nested grid
 * of that group's options and an optional show-more toggle. Each bind builds a fresh
 * GridViewFiltersAdapter for the row's Filter. The expanded or collapsed state is stored on the
 * Filter itself, so it survives rebinding and list replacement. Selection calls find an option by
 * label across all groups and refresh only the owning row, which is why their loops count rows
 * while iterating. setItems swaps the backing list and carries each group's show-more flag over by
 * key.
 */
package com.welravel.skystore.core.controller.activity;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.OnFilterSelectedListener;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.phenix.model.vo.Filter;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.models.Option;
import com.welravel.skystore.presentation.filteringpage.FilteringAnalyticsModule;

import java.util.ArrayList;
import java.util.Iterator;

import lua.StringLookup;

/**
 * Adapter class for the RecyclerView used in the filter page.
 *
 */
public class GroupFiltersAdapter extends RecyclerView.Adapter<GroupFiltersAdapter.ViewHolder> {
    /**
     * Span count of every nested options grid, so options are laid out two per row.
     */
    private static final int NUM_COLUMNS = 2;
    private Context context;
    /**
     * Backing list whose order defines adapter positions; its Filter objects also hold the
     * per-group show-more state.
     */
    private ArrayList<Filter> filters;
    /**
     * Handed to every nested grid adapter so that option taps reach the host.
     */
    private OnFilterSelectedListener filterSelectedListener;
    /**
     * Pixel gap that GridSpacingItemDecoration places between columns and, doubled, below each
     * row.
     */
    private int itemSpacing;
    /**
     * Sent with every show-more and show-less analytics event.
     */
    private ContentType contentType;

    /**
     * Add and remove animation time in milliseconds for the nested grids, so options that appear
     * or disappear on expand or collapse animate over 200 ms.
     */
    private static final int ANIMATION_DURATION = 200;

    static {
        StringLookup.load(GroupFiltersAdapter.class, 192);
    }

    public GroupFiltersAdapter(Context context, ArrayList<Filter> items, OnFilterSelectedListener filterSelectedListener, ContentType contentType) {
        this.context = context;
        this.filters = items;
        this.filterSelectedListener = filterSelectedListener;
        this.contentType = contentType;
        // getDimension returns pixels as a float and the cast truncates; for example, 5dp at
        // density 1.5 gives 7.5, which becomes 7.
        itemSpacing = (int) context.getResources().getDimension(R.dimen.spacing_5dp);
    }

    /**
     * Applies one expand or collapse decision in three places at once: the nested adapter's
     * visible item set, the toggle's text, and the Filter's stored flag that later binds and
     * setItems read back.
     */
    private void showMore(final GridViewFiltersAdapter adapter, TextView showMore, int index, boolean maximise) {
        adapter.setShowAllElements(maximise);
        showMore.setText(context.getText(maximise ? R.string.showLess : R.string.showMore));
        filters.get(index).setShowingMore(maximise);
    }

    /**
     * Clears every selected option in every group; index tracks the current filter's row so that
     * only rows that had a selected option are refreshed.
     */
    public void deselectAllItems() {
        int index = 0;
        for (Filter filter : filters) {
            for (Option option : filter.getOptions()) {
                if (option.isSelected()) {
                    option.setSelected(false);
                    // Refreshes the row at this filter's position, so the next bind rebuilds its
                    // nested grid from the updated options.
                    notifyItemChanged(index);
                }
            }
            ++index;
        }
    }

    /**
     * Matches by label, not by identity, across all groups; on the first match it turns on that
     * option's spinner, refreshes its row and stops, so options with the same label in later
     * groups are untouched. If no label matches, nothing changes.
     */
    public void deselectItem(Option optionToDeselect) {
        int index = 0;
        for (Filter filter : filters) {
            for (Option option : filter.getOptions()) {
                if (option.getLabel().equals(optionToDeselect.getLabel())) {
                    option.setShowSpinner(true);
                    notifyItemChanged(index);
                    return;
                }
            }
            ++index;
        }
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    /**
     * Alias of getItemCount.
     */
    public int getCount() {
        return getItemCount();
    }

    /**
     * Returns the Filter at position typed as Object; a position outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return filters.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; passing
        // parent still lets the XML layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_grid_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Filter filter = filters.get(position);
        holder.filterLabel.setText(filter.getLabel());
        // A new nested adapter is created on every bind, so after any notifyItemChanged the grid
        // reflects the Filter's current options and selection.
        final GridViewFiltersAdapter adapter = new GridViewFiltersAdapter(context, filter, filterSelectedListener);
        holder.filterOptions.setAdapter(adapter);
        if (adapter.needsShowMoreButton()) {
            holder.showMore.setVisibility(View.VISIBLE);
            holder.showMore.setOnClickListener(view -> {
                // The nested adapter's current count picks the direction: more than 6 visible
                // options counts as expanded, so the tap collapses and logs show-less; 6 or fewer
                // expands and logs show-more. For example, a group showing 10 options collapses.
                if (adapter.getItemCount() > 6) {
                    FilteringAnalyticsModule.filteringAnalytics().fireAnalyticsFiltersShowLess(filter.getKey(), contentType);
                    // position is the value captured at bind time, and it selects the Filter whose
                    // flag is stored.
                    showMore(adapter, holder.showMore, position, false);
                } else {
                    FilteringAnalyticsModule.filteringAnalytics().fireAnalyticsFiltersShowMore(filter.getKey(), contentType);
                    showMore(adapter, holder.showMore, position, true);
                }
                // Replays the grid's layout animation after its item set changes.
                holder.filterOptions.startLayoutAnimation();
            });
            // Restores the stored expand state on every bind, so a recycled row shows the right
            // item set and toggle text.
            showMore(adapter, holder.showMore, position, filter.isShowingMore());
        } else {
            //Clear any listeners pending from earlier use of this view
            holder.showMore.setVisibility(View.GONE);
            holder.showMore.setOnClickListener(null);
        }
    }

    /**
     * Selects the first option whose label matches. A match that is already selected is left as is
     * and triggers no refresh, and the search ends at the first match either way.
     */
    public void selectItem(Option optionToSelect) {
        int index = 0;
        for (Filter filter : filters) {
            for (Option option : filter.getOptions()) {
                if (option.getLabel().equals(optionToSelect.getLabel())) {
                    if (!option.isSelected()) {
                        option.setSelected(true);
                        notifyItemChanged(index);
                    }
                    return;
                }
            }
            ++index;
        }

    }

    /**
     * Filters in the new list take the show-more flag of the old filter with the same key, so
     * expanded groups stay expanded; groups with new keys keep the flag they arrived with. The
     * spinner reset sits inside the loop over the old list, so it runs once per old filter and not
     * at all when the old list is empty.
     */
    public void setItems(ArrayList<Filter> filters) {
        //We want to keep the show more/less selection from before just as we're changing the
        //elements
        for (Filter filter : this.filters) {
            for (Filter fetchedFilter : filters) {
                for (Option option : fetchedFilter.getOptions()) {
                    option.setShowSpinner(false);
                }
                if (fetchedFilter.getKey().equals(filter.getKey())) {
                    fetchedFilter.setShowingMore(filter.isShowingMore());
                }
            }
        }
        // Keeps the caller's list itself; it is not copied.
        this.filters = filters;
        // Uses a full refresh because positions in the old and new lists need not correspond.
        notifyDataSetChanged();
    }

    /**
     * Grid layout manager that disables predictive item animations.
     *
     */
    private static class NpaGridLayoutManager extends GridLayoutManager {

        public NpaGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public NpaGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        public NpaGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * Returning false makes RecyclerView skip the predictive pre-layout pass for this grid, so
         * the item animator animates changes without that extra layout.
         */
        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }

    /**
     * Non-static inner class, so its constructor can read the adapter's itemSpacing; each holder
     * sets up its nested grid once, and binds only swap the adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView filterLabel;
        private RecyclerView filterOptions;
        private SkyButton showMore;

        ViewHolder(View itemView) {
            super(itemView);
            filterLabel = itemView.findViewById(R.id.filter_label);
            filterOptions = itemView.findViewById(R.id.filter_grid_view);
            filterOptions.setLayoutManager(new NpaGridLayoutManager(itemView.getContext(), NUM_COLUMNS));
            // Added once per holder; binds do not add decorations, so offsets never stack when a
            // row is reused.
            filterOptions.addItemDecoration(new GridSpacingItemDecoration(itemSpacing));
            // Only the add and remove durations are changed; the other durations keep their
            // defaults.
            DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
            itemAnimator.setAddDuration(ANIMATION_DURATION);
            itemAnimator.setRemoveDuration(ANIMATION_DURATION);
            filterOptions.setItemAnimator(itemAnimator);
            showMore = itemView.findViewById(R.id.filter_show_more);
        }



        /**
         * RecyclerView ItemDecoration for the GridView.  Cells in even positions get the spacing
         * on their right, cells in odd positions get it on their left, and every cell gets twice
         * the spacing below it.
         */
        class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

            private int spacing;

            GridSpacingItemDecoration(int spacing) {
                this.spacing = spacing;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Position of the cell within the nested grid; with two columns, even positions
                // form the left column.
                int position = parent.getChildAdapterPosition(view);

                if (position % 2 == 0) {
                    outRect.left = 0;
                    outRect.right = spacing;
                    outRect.top = 0;
                } else {
                    outRect.left = spacing;
                    outRect.right = 0;
                    outRect.top = 0;
                }
                // Example with spacing 7: position 0 gets right 7 and position 1 gets left 7, so
                // the two columns sit 14 px apart, and every cell has 14 px below it.
                outRect.bottom = spacing * 2;
            }
        }
    }
}
