/*
 * Adapter that draws each address as a check box row. The box's tick mirrors the checked state of
 * the ListView that owns the rows.
 */
package com.welravel.skystore.core.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.welravel.skystore.core.R;

import java.util.List;

/**
 * One row a set-top-box address, its box ticked when the list has that row checked.
 */
public class STBAddressAdapter extends ArrayAdapter<String> {

    public STBAddressAdapter(Context context, List<String> addresses) {
        super(context, 0, addresses);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated without being attached to parent, because the list adds the row itself.
            view = LayoutInflater.from(getContext()).inflate(R.layout.row_stb_address, parent, false);
        }
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_address);
        checkBox.setText(getItem(position));
        // The parent must be a ListView or the cast throws. Reading the checked state on every
        // bind stops a recycled row from showing the tick of the row it held before.
        checkBox.setChecked(((ListView) parent).isItemChecked(position));
        return view;
    }
}
