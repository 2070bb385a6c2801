/*
 * Each call returns a new filter over menu items, given the account manager from
 * AccountManagerModule; no filter instance is kept between calls.
 */
package com.welravel.skystore.core.module.model.filter;

import com.welravel.skystore.core.model.filter.AppMenuFilter;
import com.welravel.skystore.core.model.filter.Filter;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.module.controller.AccountManagerModule;

public class MenuFilterModule {

    /**
     * Keeps the menu items that fit the user's sign-in state.
     */
    public static Filter<MenuItemVO> signedInMenuFilter() {
        return new AppMenuFilter(AccountManagerModule.skyAccountManager());
    }
}
