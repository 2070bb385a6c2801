/*
 * Receives sub-menu, filter and sort selections; filter selections carry a button centre Y, and
 * sorts carry a separate analytics value.
 */
package com.welravel.skystore.core.controller.listener;

import com.welravel.skystore.core.model.vo.client.MenuItemVO;

public interface OnSubMenuItemSelectedListener {

    void onSubmenuSelected(MenuItemVO item);

    void onFilterSelected(MenuItemVO item, float filterButtonCenterY);

    void onSortedSelected(MenuItemVO item, String sort, String analyticsSort);
}
