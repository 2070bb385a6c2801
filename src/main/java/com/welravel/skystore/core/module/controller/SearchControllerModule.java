package com.welravel.skystore.core.module.controller;

import com.welravel.skystore.core.controller.SearchActivityMenuController;
import com.welravel.skystore.core.controller.SearchMenuController;

public class SearchControllerModule {

    private static SearchMenuController searchController;

    /**
     * One controller, shared by the suggestions and the results of the search screen.
     */
    public static synchronized SearchMenuController searchController() {
        if (searchController == null) {
            searchController = new SearchActivityMenuController();
        }
        return searchController;
    }
}
