/*
 * Receives the header's login click, menu item clicks by content type, and settings click.
 */
package com.welravel.skystore.core.controller.listener;

import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;

public interface OnBrowseMenuHeaderEventListener {

    void onLoginTextClicked();

    void onMenuItemClicked(ContentType contentType);

    void onSettingsButtonClicked();
}
