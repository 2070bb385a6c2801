/*
 * RecyclerView adapter for one filter's options, shown as a grid of buttons with a label and a
 * count. A filter with more than six options starts compacted: the first six are shown, and the
 * rest wait until setShowAllElements expands the list. A click fades the button's text and then
 * shows a spinner. Depending on the option's state and the filter's allowMultiple flag, it reports
 * a deselection, a multiple selection or a single selection to the listener. Binding tags each
 * option with the filter key and restores its spinner or text from the option.
 */
package com.welravel.skystore.core.controller.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.OnFilterSelectedListener;
import com.welravel.skystore.core.phenix.model.vo.Filter;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.models.Option;

import java.util.ArrayList;

import lua.StringLookup;

class GridViewFiltersAdapter extends RecyclerView.Adapter<GridViewFiltersAdapter.ViewHolder> {
    /**
     * Options beyond this count start hidden. For example, a filter with 9 options shows 6 and
     * keeps 3 in moreOptions.
     */
    static final int MAX_COMPACTED_ELEMENTS = 6;

    private static final int PROGRESSBAR_DELAY = 500;

    static {
        StringLookup.init(GridViewFiltersAdapter.class, 632);
    }

    /**
     *  context to get resources from
     */
    private Context context;

    private String filterKey;

    private boolean isAllowMultiple;

    private ArrayList<Option> options = new ArrayList<Option>();

    /**
     * Stays null when the filter has six or fewer options; needsShowMoreButton relies on that.
     */
    private ArrayList<Option> moreOptions;

    private OnFilterSelectedListener selectedListener;

    GridViewFiltersAdapter(final Context context, final Filter filter, final OnFilterSelectedListener listener) {
        this.context = context;
        if (filter.getOptions().size() <= MAX_COMPACTED_ELEMENTS) {
            // The filter's own list is used here, not a copy, so later changes to options also
            // change the filter's list.
            options = filter.getOptions();
        } else {
            for (int i = 0; i < MAX_COMPACTED_ELEMENTS; i++) {
                options.add(filter.getOptions().get(i));
            }
            moreOptions = new ArrayList<Option>();
            for (int i = MAX_COMPACTED_ELEMENTS; i < filter.getOptions().size(); i++) {
                moreOptions.add(filter.getOptions().get(i));
            }
        }

        selectedListener = listener;
        filterKey = filter.getKey();
        isAllowMultiple = filter.isAllowMultiple();
    }

    private void doSingleSelection(final Option option) {
        // Scans only the options currently in the list, so while compacted a selected option held
        // in moreOptions is not found. If several are selected, the last one wins; null means none
        // is selected.
        Option before = null;

        for (final Option option1 : options) {
            if (option1.isSelected() && !option1.equals(option)) {
                before = option1;
            }
        }
        selectedListener.onFilterSingleSelected(option, before);
    }

    public Object getItem(final int position) {
        return options.get(position);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    boolean needsShowMoreButton() {
        return moreOptions != null;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Option option = options.get(position);
        // Each option is tagged with this filter's key when bound, before a click can hand it to
        // the listener.
        option.setKey(filterKey);

        // Cancels and clears any fade left over from an earlier click on this recycled holder, so
        // the text is not stuck transparent.
        holder.animation.cancel();
        holder.filterTextContainer.clearAnimation();

        holder.option = option;

        holder.filterButton.setSelected(option.isSelected());

        holder.name.setText(option.getLabel());

        holder.number.setText(context.getResources().getString(R.string.filterNumbers, option.getCount()));

        // Options with a zero or negative count are disabled unless already selected, so a
        // selected option whose count dropped to zero can still be deselected.
        if (!option.isSelected() && option.getCount() <= 0) {
            holder.name.setEnabled(false);
            holder.number.setEnabled(false);
            holder.filterButton.setEnabled(false);
        } else {
            holder.name.setEnabled(true);
            holder.number.setEnabled(true);
            holder.filterButton.setEnabled(true);
        }

        if (option.showSpinner()) {
            holder.filterTextContainer.setVisibility(View.GONE);
            holder.filterProgressBar.setVisibility(View.VISIBLE);
        } else {
            holder.filterTextContainer.setVisibility(View.VISIBLE);
            holder.filterProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false);

        return new ViewHolder(view);
    }

    void setShowAllElements(final boolean showAll) {
        // Needs moreOptions, so call it only when needsShowMoreButton is true. The inserted range
        // starts at index 6 because the hidden options always follow the first six.
        if (showAll) {
            options.addAll(moreOptions);

            notifyItemRangeInserted(MAX_COMPACTED_ELEMENTS, moreOptions.size());
        } else {
            // removeAll deletes by equals, so a visible option equal to a hidden one is removed as
            // well.
            options.removeAll(moreOptions);
            notifyItemRangeRemoved(MAX_COMPACTED_ELEMENTS, moreOptions.size());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View filterTextContainer;

        private SkyProgressSpinner filterProgressBar;

        private View filterButton;

        private TextView name;

        private TextView number;

        private Option option;

        private AlphaAnimation animation;

        ViewHolder(final View itemView) {
            super(itemView);

            filterTextContainer = itemView.findViewById(R.id.filter_text_container);
            filterProgressBar = (SkyProgressSpinner) itemView.findViewById(R.id.filter_progress_bar);
            name = (TextView) itemView.findViewById(R.id.filter_name);
            number = (TextView) itemView.findViewById(R.id.filter_number);
            filterButton = itemView.findViewById(R.id.filter_button);

            filterButton.setOnClickListener(this);

            // Fades the text from opaque to transparent over 500 ms and keeps it transparent
            // afterwards. The spinner becomes visible only when the fade ends.
            animation = new AlphaAnimation(1, 0);
            animation.setDuration(PROGRESSBAR_DELAY);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(final Animation animation) {
                    filterProgressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                }

                @Override
                public void onAnimationStart(final Animation animation) {
                }
            });
        }

        @Override
        public void onClick(final View v) {
            // The spinner is hidden first so it stays hidden during the fade. The listener is then
            // called at once, without waiting for the animation to finish.
            filterProgressBar.setVisibility(View.GONE);

            filterTextContainer.startAnimation(animation);

            if (option.isSelected()) {
                selectedListener.onFilterDeSelected(option);
            } else if (isAllowMultiple) {
                selectedListener.onFilterMultipleSelected(option);
            } else {
                doSingleSelection(option);
            }
        }
    }
}
