/*
 * Receives the back, browse and sign-in clicks of the about-us header.
 */
package com.welravel.skystore.core.controller.listener;

public interface AboutUsIndicatorListener {

    void onActionHeaderBackClicked();

    void onBrowseClicked();

    void onSignInClicked();
}
