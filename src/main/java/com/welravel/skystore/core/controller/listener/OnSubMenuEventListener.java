/*
 * Requests a sub-menu selection by position, or a sub-menu refresh for a fragment.
 */
package com.welravel.skystore.core.controller.listener;

import android.app.Fragment;

public interface OnSubMenuEventListener {

    void onSubMenuSelectionRequest(int position);

    void refreshSubMenu(Fragment fragment);
}
