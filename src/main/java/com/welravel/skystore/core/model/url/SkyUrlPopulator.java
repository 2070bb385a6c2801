package com.welravel.skystore.core.model.url;

import com.welravel.skystore.core.model.vo.client.MenuContentVO;

/**
 * Stores the endpoints that the menu document publishes.
 */
public interface SkyUrlPopulator {

    void populateWithMenu(MenuContentVO menuContent);
}
