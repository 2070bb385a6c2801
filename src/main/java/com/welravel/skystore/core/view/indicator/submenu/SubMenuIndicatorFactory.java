/*
 * Turns a menu entry into the sub-menu strip that suits it.
 */
package com.welravel.skystore.core.view.indicator.submenu;

import com.welravel.skystore.core.model.vo.client.MenuItemVO;

public interface SubMenuIndicatorFactory {

    SubMenuIndicator createIndicator(MenuItemVO menuItem);
}
