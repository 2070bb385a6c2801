package com.welravel.skystore.app.controller.view;

/**
 * The splash screen as its presenter sees it: the two pages it can lead to in player mode.
 */
public interface StartupView {

    void navigateToLandingPage();

    void navigateToBrowse();
}
