package com.welravel.skystore.app.controller.presenter;

import com.welravel.skystore.app.controller.view.StartupView;
import com.welravel.skystore.core.controller.account.SkyAccountManager;

/**
 * Chooses the page after the splash screen in player mode: the library when signed in, the
 * landing page otherwise.
 */
public class StartupPresenter {

    private final StartupView view;
    private final SkyAccountManager skyAccountManager;

    public StartupPresenter(StartupView view, SkyAccountManager skyAccountManager) {
        this.view = view;
        this.skyAccountManager = skyAccountManager;
    }

    public void navigateToNextPage() {
        if (skyAccountManager.isSignedIn()) {
            view.navigateToBrowse();
        } else {
            view.navigateToLandingPage();
        }
    }
}
