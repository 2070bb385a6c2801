package com.welravel.skystore.core.controller.view;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The landing page of player mode as its presenter sees it.
 */
public interface LandingSignInView {

    void setTitle(String title);

    void setText(String textLine1, String textLine2);

    void setImage(Bitmap image);

    void hideLoadingSpinner();

    void showSignInButton();

    void hideSignInButton();

    void showError(String message);

    void showCmpView(View view);

    void removeCmpView(View view);
}
