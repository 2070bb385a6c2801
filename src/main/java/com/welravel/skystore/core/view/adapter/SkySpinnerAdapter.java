/*
 * Binds a list of strings to a spinner, using one layout for the closed selection and another for
 * the drop-down rows, and writes each string into the view with id title. Both view methods reuse
 * a recycled view when one is passed in, fill its title from the list, and then pass the text view
 * to an empty hook that subclasses can override to restyle it. The drop-down path also sets the
 * parent's background depending on whether that parent is the Spinner itself.
 */
package com.welravel.skystore.core.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.welravel.skystore.core.R;

import java.util.List;

public class SkySpinnerAdapter extends ArrayAdapter<String> {
    private final LayoutInflater inflater;
    private final int viewLayout;
    private final int dropDownLayout;
    protected final List<String> data;

    public SkySpinnerAdapter(Context context, List<String> data, int viewLayout, int dropDownLayout) {
        // The resource id 0 is never used for inflation, because both getView and getDropDownView
        // inflate their own layouts through the stored inflater.
        super(context, 0, data);

        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.viewLayout = viewLayout;
        this.dropDownLayout = dropDownLayout;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(dropDownLayout, parent, false);
        }

        // When the parent is the Spinner its background is cleared; any other parent, such as the
        // popup list, gets the submenu drop-down drawable. This is set on every call, so the
        // parent ends up with whichever branch ran last.
        if (parent instanceof Spinner) {
        	parent.setBackgroundResource(0);
        }else {
        	parent.setBackgroundResource(R.drawable.submenu_dropdown_list_color);
		}
        
        TextView currentView = (TextView) convertView.findViewById(R.id.title);
        currentView.setText(data.get(position));
        
        // The hook runs after the text is set, so an override sees the final text for this
        // position.
        applyCustomOperationsDropdownView(currentView, position);
        
        return convertView;
    }

    public void applyCustomOperationsDropdownView(TextView currentViewText, int position){}
    
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(viewLayout, parent, false);
        }

        TextView currentView = (TextView) convertView.findViewById(R.id.title);
        currentView.setText(data.get(position));
        
        applyCustomOperationsView(currentView);
        // The background is applied after the hook on every call, so a recycled view always ends
        // up with this drawable whatever it had before.
        convertView.setBackgroundResource(R.drawable.secondary_button_normal_genre);
        return convertView;
    }

    public void applyCustomOperationsView(TextView currentViewText){
    }
}
