package com.welravel.skystore.core.model.vo.client;

/**
 * The header row of a library grid.
 */
public class MyLibraryHeaderModel {

    private final String headerText;

    public MyLibraryHeaderModel(String headerText) {
        this.headerText = headerText;
    }

    public CharSequence getHeaderText() {
        return headerText;
    }
}
