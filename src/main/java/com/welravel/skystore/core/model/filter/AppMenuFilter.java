/*
 * Builds a new menu list from the given items. It keeps each item whose sign-in requirement
 * matches the current account state, and it keeps any item whose content type is in the fixed type
 * list whatever that state is. Order is preserved, and the input list is left unchanged.
 */
package com.welravel.skystore.core.model.filter;

import android.content.Context;

import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;

import java.util.ArrayList;
import java.util.List;

public class AppMenuFilter implements Filter<MenuItemVO> {

    private final SkyAccountManager skyAccountManager;
    private final List<ContentType> excludedTypes;

    public AppMenuFilter(SkyAccountManager skyAccountManager) {
        this.skyAccountManager = skyAccountManager;
        excludedTypes = new ArrayList<ContentType>() {{
            add(ContentType.MyLibrary);
        }};
    }

    @Override
    public List<MenuItemVO> filter(List<MenuItemVO> originalItems, Context context) {
        final List<MenuItemVO> items = new ArrayList<MenuItemVO>();
        // Read once, so every item in one pass is judged against the same sign-in state.
        final boolean isUserSignedIn = isUserSignedIn();

        for(MenuItemVO item : originalItems) {
            if(shouldAddItem(item, isUserSignedIn, context) || isExcludedType(item)) {
                items.add(item);
            }
        }
        return items;
    }

    private boolean isUserSignedIn() {
        return skyAccountManager.isSignedIn();
    }

    private boolean shouldAddItem(MenuItemVO item, boolean isUserSignedIn, Context context) {
        // Example: an item that needs sign-in while the user is signed out makes
        // needsUserBeSignedIn true, so this returns false and the item is dropped unless its type
        // is MyLibrary.
        return !needsUserBeSignedIn(item, isUserSignedIn) && !needsUserBeSignedOut(item, isUserSignedIn);
    }

    private boolean needsUserBeSignedIn(MenuItemVO item, boolean isUserSignedIn) {
        return item.needsLoggedIn() && !isUserSignedIn;
    }

    private boolean needsUserBeSignedOut(MenuItemVO item, boolean isUserSignedIn) {
        return item.needsLoggedOut() && isUserSignedIn;
    }

    private boolean isExcludedType(MenuItemVO item) {
       return excludedTypes.contains(item.getContentType());
    }

}
