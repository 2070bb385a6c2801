/*
 * Receives the browse menu's events: a login text click, a selected menu path with a flag for link
 * tracking, and a settings click with the parent item and its sub-items.
 */
package com.welravel.skystore.core.controller.listener;

import com.welravel.skystore.core.model.vo.client.MenuItemVO;

import java.util.ArrayList;
import java.util.List;

public interface OnBrowseMenuEventListener {

    OnBrowseMenuEventListener NO_OP = new OnBrowseMenuEventListener() {
        @Override
        public boolean onLoginTextClicked() {
            // NO_OP does nothing and returns false from onLoginTextClicked.
            return false;
        }

        @Override
        public void onMenuItemSelected(ArrayList<MenuItemVO> menuPath, boolean trackLink) {
        }

        @Override
        public void onSettingsButtonClicked(MenuItemVO parentMenuItem, List<MenuItemVO> subMenuItems) {
        }
    };

    boolean onLoginTextClicked();

    void onMenuItemSelected(ArrayList<MenuItemVO> menuPath, boolean trackLink);

    void onSettingsButtonClicked(MenuItemVO parentMenuItem, List<MenuItemVO> subMenuItems);
}
