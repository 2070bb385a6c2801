/*
 * Adapter that chooses one of two row layouts for each item, depending on whether the item has
 * children. Because there are two view types, list recycling keeps header rows and plain rows
 * apart.
 */
package com.welravel.skystore.core.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;

import java.util.List;

/**
 * Help categories and their sub-categories in one list: a category with sub-categories is shown as
 * a header, every other entry as a row that can be picked.
 */
public class HelpCategoriesAdapter extends ArrayAdapter<MenuItemVO> {

    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_HEADER = 1;

    public HelpCategoriesAdapter(Context context, List<MenuItemVO> items) {
        super(context, 0, items);
    }

    @Override
    public int getViewTypeCount() {
        // Must agree with the two type constants, because the list keeps one recycle pool per type
        // and getItemViewType returns only 0 or 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        List<MenuItemVO> children = getItem(position).getItems();
        // An empty child list counts as no children, so that item is drawn as a plain row.
        return children != null && !children.isEmpty() ? TYPE_HEADER : TYPE_CATEGORY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean header = getItemViewType(position) == TYPE_HEADER;
        View view = convertView;
        // A recycled view always matches the item's type, because the list reuses views by type.
        // Only a new view needs its layout chosen here.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(header ? R.layout.item_help_category_header : R.layout.item_help_category, parent, false);
        }
        // The header and plain layouts name their text view differently, so the id follows the
        // same header choice.
        TextView label = (TextView) view.findViewById(header ? R.id.txt_header : R.id.txt_help);
        label.setText(getItem(position).getLabel());
        return view;
    }
}
