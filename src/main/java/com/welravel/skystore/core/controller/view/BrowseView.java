package com.welravel.skystore.core.controller.view;

/**
 * The browse screen as its presenter sees it.
 */
public interface BrowseView {

    void registerLoginReceiver();
}
