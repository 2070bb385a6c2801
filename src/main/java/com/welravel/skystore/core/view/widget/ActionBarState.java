package com.welravel.skystore.core.view.widget;

/**
 * What the action bar shows: each screen sets the state that fits it.
 */
public enum ActionBarState {
    ADDRESS,
    CATALOG_VIA_SEARCH,
    CONTACT_US,
    CONTRACT,
    DEV_ADMIN,
    DEV_INFO,
    FDP,
    HELP,
    HOME,
    HOME_NO_MENU,
    NORMAL,
    NORMAL_NO_MENU,
    PDP,
    PDP_VIA_SEARCH,
    RRD_JOURNEY,
    SEARCH,
    SETTINGS,
    SIGN_IN,
    TOP_SEARCH,
    TRANSACT_CONFIRMATION,
    TRANSACT_PROCESSING,
    TRANSACT_SUMMARY,
    WEB_EXTERNAL
}
