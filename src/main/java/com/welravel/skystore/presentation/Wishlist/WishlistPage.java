/*
 * Switches the wishlist page between a loading spinner and the wishlist content, creating a new
 * screen through Module on every switch. Its empty dispatcher is NO_OP, so actions fired through
 * that dispatcher are dropped.
 */
package com.welravel.skystore.presentation.Wishlist;

import com.welravel.skystore.models.HrefVars;
import com.welravel.skystore.models.catalog.CatalogContentDto;
import com.welravel.skystore.presentation.common.controller.Page;
import com.welravel.skystore.presentation.common.controller.PageController;

class WishlistPage extends Page<CTAHandler.Dispatcher> {

    public void displayWishListScreen(PageController pageController, CatalogContentDto catalogContent, HrefVars hrefVars) {
        changeCurrentScreen(pageController, Module.wishlistScreen(catalogContent, hrefVars));
    }

    public void displaySpinnerScreen(PageController pageController) {
        changeCurrentScreen(pageController, Module.spinnerScreen());
    }

    @Override
    protected CTAHandler.Dispatcher getEmptyCTADispatcher() {
        return CTAHandler.Dispatcher.NO_OP;
    }
}
