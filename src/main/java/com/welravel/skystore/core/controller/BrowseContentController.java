/*
 * Set up with a fragment manager, an action bar and a pager container, then driven by menu
 * selections given as a path of menu items. It reports the current fragment and sub-menu position
 * and can highlight or refresh the sub-menu.
 */
package com.welravel.skystore.core.controller;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.view.widget.SkyActionBar;

import java.util.ArrayList;

/**
 * Shows the content of the browse screen for the selected menu item.
 */
public interface BrowseContentController {

    void initialize(FragmentManager fragmentManager, SkyActionBar skyActionBar, ViewGroup pagerContainer);

    Fragment getCurrentFragment();

    int getCurrentSubMenuItem();

    void handleMenuItemSelected(ArrayList<MenuItemVO> path);

    void highlightSubMenuItem(int position);

    void refreshSubMenu(Fragment fragment);
}
