/*
 * Pages through a list of menu items as plain views, one inflated tile per item showing the item's
 * label. Tapping a page tells the shared SubMenuIndicator to select that page's index. The
 * inflated view itself serves as the page key: instantiateItem adds it to the container and
 * returns it, isViewFromObject compares by identity, and destroyItem removes it again.
 */
package com.welravel.skystore.core.view.adapter.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.view.indicator.submenu.SubMenuIndicator;

import java.util.List;

public class AtoZSubmenuPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<MenuItemVO> subMenuItems;
    private final SubMenuIndicator subMenuIndicator;

    public AtoZSubmenuPagerAdapter(Context context, List<MenuItemVO> subMenuItems, SubMenuIndicator subMenuIndicator) {
        this.context = context;
        this.subMenuItems = subMenuItems;
        this.subMenuIndicator = subMenuIndicator;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager never asks instantiateItem for an item.
        return subMenuItems == null ? 0 : subMenuItems.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        MenuItemVO subMenuItemVO = subMenuItems.get(position);
        LayoutInflater inflate = LayoutInflater.from(context);

        // The view is inflated with attachToRoot false and added by hand below, so the returned
        // object is the page view and not the container.
        View layout = inflate.inflate(R.layout.item_submenu_a_to_z, container, false);
        TextView titleView = (TextView) layout.findViewById(R.id.txt_a_to_z_letter);
        titleView.setText(subMenuItemVO.getLabel());
        container.addView(layout);

        // The final position is captured, so each tile always selects the index it was created
        // for, even after other pages are destroyed and rebuilt.
        layout.setOnClickListener(v -> subMenuIndicator.selectItem(position));
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
