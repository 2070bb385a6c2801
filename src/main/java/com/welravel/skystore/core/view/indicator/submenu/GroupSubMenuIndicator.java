/*
 * Builds a tab strip for a group menu item's children and keeps it in step with a ViewPager.
 * addSubMenu inflates the submenu layout into the parent, binds the SkyTabLayout to the pager, and
 * picks the first tab from the second entry of the selected menu path. Each tab change, whether
 * from a tap or from setSelectedItem, runs handleSeparatorGUI to switch between the shadow and
 * white separators. The pager field is shared by selectItem and clearSubMenu, so selectItem does
 * nothing once clearSubMenu has run.
 */
package com.welravel.skystore.core.view.indicator.submenu;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.OnSubMenuItemSelectedListener;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.view.widget.SkyTabLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class GroupSubMenuIndicator implements SubMenuIndicator {

    public ContentType type;
    private SkyTabLayout tabLayout;
    private ViewPager pager;
    public View rootView;

    public GroupSubMenuIndicator() {

    }

    /**
     * Returns the position of the first item equal to menuItemVO, or subItems.size() when none
     * matches; for three items with no match it returns 3, which getItem then rejects as out of
     * range.
     */
    private int getMenuIndex(List<MenuItemVO> subItems, MenuItemVO menuItemVO) {
        int searchedPosition = 0;
        for(MenuItemVO item:subItems) {
            if (item.equals(menuItemVO))
                return searchedPosition;

            searchedPosition++;
        }
        return searchedPosition;
    }

    /**
     * Shows the white separator when the tab has at least one child or is a discovery-and-browse
     * item, and the shadow otherwise; exactly one of the two views is visible after each call.
     */
    private void handleSeparatorGUI(MenuItemVO tabSelected) {
        if((tabSelected.getItems()!=null &&
                tabSelected.getItems().size()>0) ||
                tabSelected.isDiscoveryAndBrowse()) {
            rootView.findViewById(R.id.separator_submenu_shadow).setVisibility(View.GONE);
            rootView.findViewById(R.id.separator_submenu_white).setVisibility(View.VISIBLE);
        }
        else {
            rootView.findViewById(R.id.separator_submenu_shadow).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.separator_submenu_white).setVisibility(View.GONE);
        }
    }
    
    /**
     * Does nothing when selectedIndex is outside the menu, so -1 or a not-found index leaves the
     * tab layout's current selection in place.
     */
    private void setSelectedItem(final List<MenuItemVO> menu, final int selectedIndex) {
	    final MenuItemVO menuItem = getItem(selectedIndex, menu);
	    if (menuItem != null) {
		    // The selection is posted to the current thread's looper, so it runs after addSubMenu
		    // returns, and the separator is set again here for the tab that was actually selected.
		    new Handler().post(new Runnable() {
			    @Override
			    public void run() {
				    TabLayout.Tab tabAt = tabLayout.getTabAt(selectedIndex);
				    if (tabAt != null) {
					    tabAt.select();
					    handleSeparatorGUI(menu.get(tabAt.getPosition()));
				    }
			    }
		    });
	    }
    }

    /**
     * Bounds-checked lookup that returns null, rather than throwing, for negative indexes or
     * indexes at or past the end.
     */
    private MenuItemVO getItem(int current, List<MenuItemVO> menu) {
	    if (current >= 0 && current < menu.size()) {
		    return menu.get(current);
	    }
	    else {
		    return null;
	    }
    }

    @Override
    public void addSubMenu(ViewGroup parent, ViewGroup overlayParent, ViewPager pager, MenuItemVO rootMenuItem, List<MenuItemVO> selectedMenuItems, ContentType type) {
        this.pager = pager;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        rootView = layoutInflater.inflate(R.layout.view_submenu, parent, false);
        this.type = type;

        // Replaces anything previously shown in parent with this submenu.
        parent.removeAllViews();
        parent.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final List<MenuItemVO> subItems = rootMenuItem.getItems();
        tabLayout = (SkyTabLayout) rootView.findViewById(R.id.submenu_tab_layout);
        tabLayout.setupWithViewPager(this.pager);
        // Replaces the default listener, and calling super keeps the pager following tab taps;
        // subItems is indexed by tab position, so the tabs must be in the same order as the root
        // item's children.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(this.pager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                MenuItemVO item = subItems.get(tab.getPosition());
                handleSeparatorGUI(item);
            }
        });

	    // Element 1 of the selected path is taken as the chosen child; with fewer than two entries
	    // the index is -1 and no tab is explicitly selected.
	    final int selectedIndex = selectedMenuItems != null && selectedMenuItems.size() > 1 ? getMenuIndex(subItems, selectedMenuItems.get(1)) : -1;
        setSelectedItem(subItems, selectedIndex);
	    // Runs before the posted selection, so the separator first reflects whatever tab the
	    // layout has selected at this moment.
	    MenuItemVO tabSelected = subItems.get(tabLayout.getSelectedTabPosition());
	    handleSeparatorGUI(tabSelected);
    }

    @Override
    public void setActionListener(OnSubMenuItemSelectedListener onSubMenuItemSelectedListener) {

    }

    @Override
    public void clearSubMenu() {
        // After this, selectItem no longer moves the pager.
        pager = null;
    }

    @Override
    public void notifySubmenuDataChanged() {

    }

    /**
     * Jumps without smooth scrolling and is ignored after clearSubMenu.
     */
    @Override
    public void selectItem(final int position) {
        if (pager != null) {
            // Move the view pager to the right page to match the submenu data
            pager.setCurrentItem(position, false);
        }
    }

    @Override
    public boolean shouldDelegateLoadContent() {
        return false;
    }
}
