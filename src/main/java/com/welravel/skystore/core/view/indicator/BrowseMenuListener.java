package com.welravel.skystore.core.view.indicator;

import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;

/**
 * The side menu of the browse screen, as the screen drives it.
 */
public interface BrowseMenuListener {

    void selectLeftSideMenuWithoutAnimation(boolean showRailEnabled, ContentType contentType);

    void selectMenuItem(boolean animate, ContentType contentType);

    void selectSettings();
}
