/*
 * Callback contract for loading the browse menu; unlike most of the other dispatcher listeners
 * here, its error callback receives only the Volley error, not the request.
 */
package com.welravel.skystore.core.model.dispatcher.listener;

import com.android.volley.VolleyError;
import com.welravel.skystore.core.model.vo.client.MenuContentVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.phenix.model.vo.Template;

import java.util.List;
import java.util.Map;

public interface BrowseMenuDispatcherListener {

    BrowseMenuDispatcherListener NO_OP = new BrowseMenuDispatcherListener() {
        @Override
        public void onMenuLoaded(MenuContentVO menuContent, Map<MenuItemVO, List<MenuItemVO>> aToZSubMenuItems, List<Template> filterTemplates) {
        }

        @Override
        public void onDispatchError(VolleyError error) {
        }
    };

    /**
     * Delivers the menu, a map from menu items to their lists of A-to-Z sub-menu items, and the
     * filter templates in a single call.
     */
    void onMenuLoaded(MenuContentVO menuContent, Map<MenuItemVO, List<MenuItemVO>> aToZSubMenuItems, List<Template> filterTemplates);

    void onDispatchError(VolleyError error);
}
