/*
 * Moves its page controller between two screens: a stateless spinner first, then a franchise
 * screen built from the loaded asset details. Both changes go through changeCurrentScreen, and the
 * caller sets the order by which display method it calls.
 */
package com.welravel.skystore.presentation.franchise;

import android.os.Bundle;

import com.welravel.skystore.core.R;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.presentation.common.controller.Page;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;

/**
 * Page of a franchise: a spinner while the franchise loads, then the franchise screen.
 */
public class FranchisePage extends Page<CTAHandler.Dispatcher> {

    public void displaySpinnerScreen(PageController<FranchisePage> pageController) {
        changeCurrentScreen(pageController, new SpinnerScreen());
    }

    public void displayFranchiseScreen(PageController<FranchisePage> pageController, AssetDetailModel assetDetailModel) {
        // Each call builds a new screen from the given details, replacing the spinner or an
        // earlier franchise screen.
        changeCurrentScreen(pageController, new FranchiseScreen(assetDetailModel));
    }

    @Override
    protected CTAHandler.Dispatcher getEmptyCTADispatcher() {
        return CTAHandler.Dispatcher.NO_OP;
    }

    /**
     * Keeps no state: its CREATOR ignores the saved bundle and saveScreenState writes nothing, so
     * restoring always gives a fresh spinner.
     */
    public static class SpinnerScreen extends ScreenController<CTAHandler.Dispatcher> {

        public static final Creator<SpinnerScreen> CREATOR = state -> new SpinnerScreen();

        @Override
        public void onShow(PageController pageController) {
            pageController.setContentView(R.layout.generic_spinner_screen);
        }

        @Override
        public void saveScreenState(Bundle state) {
        }
    }
}
