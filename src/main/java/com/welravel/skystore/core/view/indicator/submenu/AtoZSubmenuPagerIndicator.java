/*
 * Shows a submenu's items as tabs in a TabLayout inflated into the placeholder, and reports each
 * tab selection to the listener as the matching MenuItemVO. Tabs are added in a posted Runnable;
 * after that the tab listener is attached and the starting tab is selected. Once clearSubMenu has
 * nulled the items, tab callbacks do nothing.
 */
package com.welravel.skystore.core.view.indicator.submenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.OnSubMenuItemSelectedListener;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.util.ViewUtils;
import com.welravel.skystore.presentation.fragment.BaseGridFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class AtoZSubmenuPagerIndicator implements SubMenuIndicator, TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private OnSubMenuItemSelectedListener listener;
    private ViewGroup placeholderView;
    private List<MenuItemVO> submenuItems;

    @Override
    public void addSubMenu(ViewGroup submenu, ViewGroup optionsMenu, ViewPager optionsPager,
                           MenuItemVO menuItem, List<MenuItemVO> selectedItems, ContentType pagerContentType) {
        placeholderView = submenu;
        submenuItems = menuItem.getItems();
        // Defaults to the second tab. When selectedItems has two or more entries, the index of its
        // second entry in the submenu items is used instead. For example, selectedItems [A, B]
        // with items [X, B, C] gives 1. If the entry is not found, indexOf gives -1, which
        // selectItem ignores.
        int selectedIndex = 1;
        if (selectedItems.size() > 1) {
            selectedIndex = submenuItems.indexOf(selectedItems.get(1));
        }
        View atoz_pane = LayoutInflater.from(submenu.getContext()).inflate(R.layout.view_submenu_a_to_z_p3, submenu, false);
        // Clearing the placeholder first means a repeat call replaces the earlier pane instead of
        // stacking a second one.
        placeholderView.removeAllViews();
        placeholderView.addView(atoz_pane, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabLayout = (TabLayout) atoz_pane.findViewById(R.id.submenu_a_to_z_tab_layout);
        final int finalSelectedIndex = selectedIndex;
        // the items are captured now, so a later clearSubMenu() does not affect the tabs being added
        final List<MenuItemVO> items = submenuItems;
        // The tabs are built in a posted Runnable that runs later on the view's queue. The tab
        // listener is attached only after all tabs are added, so selections that TabLayout makes
        // while the tabs are being added are not reported.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                for (MenuItemVO item : items) {
                    tabLayout.addTab(tabLayout.newTab().setText(item.getLabel()));
                }
                ViewUtils.setSkyFontOnTabLayout(tabLayout);
                tabLayout.setOnTabSelectedListener(AtoZSubmenuPagerIndicator.this);
                // This selection goes through the now-attached listener, so the starting item is
                // reported to the submenu listener.
                selectItem(finalSelectedIndex);
            }
        });

    }

    @Override
    public void notifySubmenuDataChanged() {
        // no need to update anything when data is changed
    }

    @Override
    public boolean shouldDelegateLoadContent() {
        // True here, while the dropdown and filtering indicators return false.
        return true;
    }

    @Override
    public void clearSubMenu() {
        // The null check lets clearSubMenu run before addSubMenu has ever set the placeholder.
        if (placeholderView != null) {
            placeholderView.removeAllViews();
        }
        submenuItems = null;
    }

    @Override
    public void selectItem(int position) {
        // Ignores negative positions, positions beyond the tab count, and calls made before the
        // posted Runnable has created the tabs.
        if (position >= 0 && tabLayout != null && tabLayout.getTabCount() > position) {
            tabLayout.getTabAt(position).select();
        }
    }

    @Override
    public void setActionListener(OnSubMenuItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The listener is cast to BaseGridFragment to reset its paging, then receives the item at
        // the tab's position. This requires the listener to be a BaseGridFragment.
        if (submenuItems != null) {
            ((BaseGridFragment) listener).resetPagingController();
            listener.onSubmenuSelected(submenuItems.get(tab.getPosition()));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        //no action needed
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting the current tab resets paging and reports the same item again, just as a new
        // selection does.
        if (submenuItems != null) {
            ((BaseGridFragment)listener).resetPagingController();
            listener.onSubmenuSelected(submenuItems.get(tab.getPosition()));
        }
    }
}
