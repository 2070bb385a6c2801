package com.welravel.skystore.core.view.indicator.submenu;

import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.view.indicator.SubmenuIndicatorModule;

import java.util.List;

/**
 * Picks the strip for a menu entry: the library tabs for My Library, a tab row for the children of
 * a top-level entry, letters for A to Z, the refine bar for an entry that has no children (it has a
 * filter template), and a drop-down of the children otherwise.
 */
public class SubMenuViewIndicatorFactory implements SubMenuIndicatorFactory {

    @Override
    public SubMenuIndicator createIndicator(MenuItemVO menuItem) {
        List<MenuItemVO> children = menuItem.getItems();
        if (ContentType.MyLibrary.equals(menuItem.getContentType())) {
            return SubmenuIndicatorModule.myLibrarySubmenuIndicator();
        }
        if (children == null || children.isEmpty()) {
            return SubmenuIndicatorModule.filteringSubmenuIndicator();
        }
        if (menuItem.getDepth() == 0) {
            return SubmenuIndicatorModule.groupMenuSubmenuIndicator();
        }
        if (ContentType.AToZ.equals(menuItem.getContentType())) {
            return SubmenuIndicatorModule.aToZSubmenuIndicator();
        }
        return SubmenuIndicatorModule.dropDownSubmenuIndicator();
    }
}
