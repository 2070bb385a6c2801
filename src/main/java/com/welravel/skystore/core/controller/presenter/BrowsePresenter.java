package com.welravel.skystore.core.controller.presenter;

import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.view.BrowseView;

/**
 * Starts the browse screen: it follows sign-in and sign-out from then on.
 */
public class BrowsePresenter {

    private final BrowseView view;

    public BrowsePresenter(BrowseView view, NavigationController navigationController) {
        this.view = view;
    }

    public void init() {
        view.registerLoginReceiver();
    }
}
