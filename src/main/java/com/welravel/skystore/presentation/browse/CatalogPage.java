package com.welravel.skystore.presentation.browse;

import com.welravel.skystore.models.platform.content.BannerListContent;
import com.welravel.skystore.presentation.common.controller.Page;
import com.welravel.skystore.presentation.common.controller.PageController;

/**
 * Page of the catalog home; it shows the home screen with the hero banners it is given.
 */
public class CatalogPage extends Page<CTAHandler.Dispatcher> {

    public void displayHomeScreen(PageController<CatalogPage> pageController, BannerListContent heroBanner) {
        changeCurrentScreen(pageController, Module.catalogHomeScreen(heroBanner));
    }

    @Override
    protected CTAHandler.Dispatcher getEmptyCTADispatcher() {
        return CTAHandler.Dispatcher.NO_OP;
    }
}
