/*
 * Declares what the screens ask of a sub-menu strip: building it inside a parent and an overlay
 * parent, tied to a pager and a root entry with the entries already selected, then clearing it,
 * refreshing it after its data changes, selecting a position, reporting selections to a listener,
 * and answering whether content loading goes through it.
 */
package com.welravel.skystore.core.view.indicator.submenu;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.welravel.skystore.core.controller.listener.OnSubMenuItemSelectedListener;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;

import java.util.List;

/**
 * The sub-menu strip above a pager or a catalog grid.
 */
public interface SubMenuIndicator {

    /**
     * Shows nothing and answers every call with no effect.
     */
    SubMenuIndicator NO_OP = new SubMenuIndicator() {
        @Override
        public void addSubMenu(ViewGroup parent, ViewGroup overlayParent, ViewPager pager, MenuItemVO rootMenuItem,
                               List<MenuItemVO> selectedMenuItems, ContentType type) {
        }

        @Override
        public void clearSubMenu() {
        }

        @Override
        public void notifySubmenuDataChanged() {
        }

        @Override
        public void selectItem(int position) {
        }

        @Override
        public void setActionListener(OnSubMenuItemSelectedListener listener) {
        }

        @Override
        public boolean shouldDelegateLoadContent() {
            // The no-op strip never claims the content loading.
            return false;
        }
    };

    /**
     * The content type and the list of already selected entries come in with the root entry, so
     * the strip can be built in one call.
     */
    void addSubMenu(ViewGroup parent, ViewGroup overlayParent, ViewPager pager, MenuItemVO rootMenuItem,
                    List<MenuItemVO> selectedMenuItems, ContentType type);

    void clearSubMenu();

    void notifySubmenuDataChanged();

    void selectItem(int position);

    void setActionListener(OnSubMenuItemSelectedListener listener);

    boolean shouldDelegateLoadContent();
}
