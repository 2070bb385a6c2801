/*
 * RecyclerView adapter that lists the currently selected filter options by label. Tapping an item
 * removes it and reports the option to the listener as deselected. The list given to the
 * constructor or to updateFilters is used directly rather than copied. Changes made here, or
 * through the list from getItems, are therefore shared with the caller.
 */
package com.welravel.skystore.core.controller.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.OnFilterSelectedListener;
import com.welravel.skystore.models.Option;

import java.util.ArrayList;

public class FiltersSelectedAdapter extends RecyclerView.Adapter<FiltersSelectedAdapter.ViewHolder> {

    private ArrayList<Option> selectedFilters;
    private OnFilterSelectedListener filterSelectedListener;

    public FiltersSelectedAdapter(final ArrayList<Option> selectedFilters, final OnFilterSelectedListener filterSelectedListener) {
        this.selectedFilters = selectedFilters;
        this.filterSelectedListener = filterSelectedListener;
    }

    /**
     * Appends even when an equal option is already present. A later removeItem takes out only the
     * first equal entry, so the duplicate stays.
     */
    public void addItem(final Option option) {
        selectedFilters.add(option);
        notifyDataSetChanged();
    }

    public void deleteAllElements() {
        selectedFilters.clear();
    }

    public Option getItem(final int position) {
        return selectedFilters.get(position);
    }

    @Override
    public int getItemCount() {
        return selectedFilters.size();
    }

    public ArrayList<Option> getItems() {
        return selectedFilters;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The holder keeps the bound option, so a click removes exactly the item this holder shows
        // now, even after the view has been recycled.
        holder.option = getItem(position);
        holder.name.setText(holder.option.getLabel());
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_elements, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Does nothing if the option is absent. The listener is told only after an actual removal.
     */
    public void removeItem(final Option option) {
        if (selectedFilters.contains(option)) {
            selectedFilters.remove(option);

            notifyDataSetChanged();

            filterSelectedListener.onFilterDeSelected(option);
        }
    }

    public void updateFilters(final ArrayList<Option> filters) {
        this.selectedFilters = filters;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Option option;
        public TextView name;

        public ViewHolder(final View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            removeItem(option);
        }
    }
}
