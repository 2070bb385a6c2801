/*
 * Supplies the rows of a download popup list, one per dialog button item. Each row inflates a
 * container, adds a text view showing the item's label, and appends a trailing view after every
 * row except the last. The adapter reads the items through getItem and getCount, which
 * ArrayAdapter provides.
 */
package com.welravel.skystore.core.controller.Download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;

import java.util.ArrayList;

import lua.StringLookup;

public class DownloadPopupAdapter extends ArrayAdapter<DialogButtonVO> {

    private static final int NO_RESOURCE_NEED_IT = 0;

    static {
        StringLookup.init(DownloadPopupAdapter.class, 1069);
    }

    public DownloadPopupAdapter(Context context, ArrayList<DialogButtonVO> users) {
        // Resource id -1 is passed because getView inflates its own layouts and never calls the
        // superclass version.
        super(context, -1, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates a new container and new child views.
        View container = LayoutInflater.from(getContext()).inflate(R.layout.popup_download_adapter_container, parent, false);
        final LayoutInflater inflater = LayoutInflater.from(container.getContext());
        final ViewGroup buttonContainer = (ViewGroup) container.findViewById(R.id.button_container);
        final TextView text = (TextView) inflater.inflate(R.layout.popup_download_adapter_text, buttonContainer, false);
        text.setText(getItem(position).getLabel());
        buttonContainer.addView(text);
        // Example: with 3 items, positions 0 and 1 get the trailing view and position 2 does not.
        if (position < getCount() - 1) {
            final View view = inflater.inflate(R.layout.popup_download_adapter_view, buttonContainer, false);
            buttonContainer.addView(view);
        }
        return container;
    }
}
