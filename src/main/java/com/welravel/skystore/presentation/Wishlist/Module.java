/*
 * Creates the wishlist page and its two screens; WishlistPage calls the screen factories on every
 * switch, so each switch gets a new screen instance.
 */
package com.welravel.skystore.presentation.Wishlist;

import com.welravel.skystore.models.HrefVars;
import com.welravel.skystore.models.catalog.CatalogContentDto;

class Module {
    public static WishlistPage wishlistPage() {
        return new WishlistPage();
    }

    public static SpinnerScreen spinnerScreen() {
        return new SpinnerScreen();
    }

    public static WishlistScreen wishlistScreen(CatalogContentDto catalogContent, HrefVars hrefVars) {
        return new WishlistScreen(catalogContent, hrefVars);
    }

}
