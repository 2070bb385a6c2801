/*
 * Shows a loading layout under the wishlist toolbar, whose close and back actions go through the
 * page's dispatcher as goBack. It keeps no state, so saving writes nothing.
 */
package com.welravel.skystore.presentation.Wishlist;

import android.os.Bundle;
import android.view.View;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.view.widget.Toolbar;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;

public class SpinnerScreen extends ScreenController<CTAHandler.Dispatcher> {
    /**
     * Colours the included toolbar container and sets the wishlist title; only CLOSE and BACK are
     * acted on, and other toolbar items are ignored.
     */
    private void initializeToolbar(PageController pageController) {
        final View toolbarView = pageController.findViewById(R.id.toolbar_include);
        toolbarView.setBackgroundDrawable(pageController.getResources().getDrawable(R.drawable.top_bar_color));
        final Toolbar toolbar = (Toolbar) toolbarView.findViewById(R.id.toolbar);

        toolbar.setupWishlistToolbar(MainAppModule.mainApp().getResources().getString(R.string.wishlist_catalog_title));
        toolbar.setToolbarClickListener(
                actionItem -> {
                    switch (actionItem) {
                        case CLOSE:
                        case BACK:
                        ctaDispatcher.fireGoBack();
                            break;
                        default:
                            break;
                    }
                }
        );


    }

    @Override
    public void onShow(PageController controller) {
        // The layout must be set first, since the toolbar is looked up inside it.
        controller.setContentView(R.layout.wishlist_spinner_screen);
        initializeToolbar(controller);
    }

    @Override
    public void saveScreenState(Bundle outState) {

    }
}
