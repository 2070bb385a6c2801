/*
 * Builds each row of an address choice list: a checkbox that mirrors the list's checked state, and
 * one line of text made of three address parts joined by a looked-up separator. Checked rows get
 * white text and the others grey. Row views are reused through a holder stored in each view's tag,
 * so views are looked up only when a row is first inflated.
 */
package com.welravel.skystore.presentation.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.models.user.details.AddressInfo;

import java.util.List;

import lua.StringLookup;

class AddressSelectionAdapter extends ArrayAdapter<AddressInfo> {

    AddressSelectionAdapter(final Context context, List<AddressInfo> addressInfos) {
        // getView inflates its own layout, so the resource id passed here is not used for the rows
        // it builds.
        super(context, -1, addressInfos);
    }

    /**
     * Points only at the holder of the row most recently handled; each row's own holder lives in
     * its view tag.
     */
    private ViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_address_selection_row, parent, false);
            holder = new ViewHolder();
            holder.changeAddressCheckbox = (CheckBox) convertView
                    .findViewById(R.id.check_address);
            holder.address = (TextView) convertView.findViewById(R.id.txt_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The parent is cast to AbsListView to read the checked state, so this adapter works only
        // inside such a list. The checkbox follows the list, not the other way round.
        holder.changeAddressCheckbox.setChecked(((AbsListView) parent).isItemChecked(position));
        AddressInfo addressInfo = getItem(position);
        StringBuilder stringBuilder = new StringBuilder();

        if(holder.changeAddressCheckbox.isChecked()) {
            holder.address
                    .setTextColor(MainAppModule.mainApp().getResources().getColor(R.color.white));
        } else {
            holder.address
                    .setTextColor(MainAppModule.mainApp().getResources().getColor(R.color.grey));
        }

        String separator = StringLookup.lookup(1063);
        // The display address is preferred when present (first line, town, postcode); otherwise
        // the house name, town and postcode come from the address itself.
        if(addressInfo.getDisplayAddress().isPresent()) {
            stringBuilder.append(addressInfo.getDisplayAddress().get().getAddressLine1())
                    .append(separator)
                    .append(addressInfo.getDisplayAddress().get().getTown())
                    .append(separator)
                    .append(addressInfo.getDisplayAddress().get().getPostalCode());
        } else {
            stringBuilder.append(addressInfo.getHouseName())
                    .append(separator)
                    .append(addressInfo.getTown())
                    .append(separator)
                    .append(addressInfo.getPostalCode());
        }

        holder.address.setText(stringBuilder.toString());
        return convertView;
    }

    private static class ViewHolder {
        CheckBox changeAddressCheckbox;
        TextView address;
    }
}
