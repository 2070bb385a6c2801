package com.welravel.skystore.presentation.view.widget;

import android.view.View;

/**
 * A wishlist packshot: a packshot with a favourite toggle whose image can be cleared.
 */
public interface BridgePackshotWishlistModule extends BridgePackshotModule {

    void cleanImage();

    View getFavoriteClickableArea();
}
