/*
 * Puts a filter options screen, built from a template, a content type and the filter button's y
 * position, on the page controller, and returns the NO_OP dispatcher as the page's empty one.
 */
package com.welravel.skystore.presentation.filteringpage;

import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.phenix.model.vo.Template;
import com.welravel.skystore.presentation.common.controller.Page;
import com.welravel.skystore.presentation.common.controller.PageController;

/**
 * Page of the filter options; its one screen shows the template's filters.
 */
public class FilteringPage extends Page<CTAHandler.Dispatcher> {

    public void displayFilteringScreen(PageController<FilteringPage> pageController, Template template,
                                       ContentType contentType, float yPositionOfFilterButton) {
        // The y position is passed on as given; this page neither reads nor changes it.
        changeCurrentScreen(pageController, Module.filteringOptionsScreen(template, contentType, yPositionOfFilterButton));
    }

    @Override
    protected CTAHandler.Dispatcher getEmptyCTADispatcher() {
        return CTAHandler.Dispatcher.NO_OP;
    }
}
