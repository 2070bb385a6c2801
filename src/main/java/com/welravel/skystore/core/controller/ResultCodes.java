/*
 * Holds the integer result codes that launched screens and dialogs set before finishing, so the
 * caller's onActivityResult can tell which choice the user made. They are grouped by flow: promo
 * codes, card and secure protocol callbacks, navigation targets, playback and download choices,
 * dialog buttons, sorting and filtering, and update prompts. As in the request code class, every
 * field is declared as 0. A static initializer passes the class to StringLookup.initStatics when
 * it loads.
 */
package com.welravel.skystore.core.controller;

import lua.StringLookup;

/**
 * All onActivityResult result codes that should be used
 */
public class ResultCodes {

    /**
     * Outcomes of the promo code and account linking dialogs.
     */
    public static final int LINK_YOUR_ACCOUNT_LATER_CODE = 0;
    public static final int APPROVED_NEW_PROMO_CODE = 0;
    public static final int CANCEL_NEW_PROMO_CODE = 0;


    /**
     * Outcomes of the card payment callback, the card error dialog and the secure protocol web
     * view.
     */
    public static final int BARCLAYS_CALLBACK_FAIL = 0;
    public static final int BARCLAYS_CARD_ERROR_CANCEL = 0;
    public static final int BARCLAYS_CARD_ERROR_RETRY = 0;
    public static final int SECURE_PROTOCOL_CALLBACK_SUCCESS = 0;
    public static final int SECURE_PROTOCOL_CALLBACK_CANCEL = 0;

    /**
     * Outcomes that ask the caller to refresh, report a failed step, or move to another section of
     * the app, such as downloads, settings, browse, FAQs or device management.
     */
    public static final int ARCHIVE_DOWNLOAD = 0;
    public static final int DOWNLOADED_ALREADY_EXISTS = 0;
    public static final int DOWNLOAD_PDP_FALLBACK = 0;
    public static final int REFRESH_DATA = 0;
    public static final int TERMS_AND_CONDITIONS_ACCEPT_FAILED = 0;
    public static final int PENDING_ACTIONS_SUCCESS = 0;
    public static final int PENDING_ACTIONS_FAILED = 0;
    public static final int PENDING_ACTIONS_REQUEST_FAILED = 0;
    public static final int WISHLIST_FAILED = 0;
    public static final int RATE_APP = 0;
    public static final int GO_TO_DOWNLOADS = 0;
    public static final int GO_TO_SETTINGS = 0;
    public static final int GO_TO_BROWSE = 0;
    public static final int GO_TO_FAQS = 0;
    public static final int GO_TO_DEVICE_MANAGEMENT = 0;
    public static final int GO_TO_TERMS_AND_CONDITIONS = 0;
    public static final int MOVIE_DETAILS = 0;
    public static final int ACTIONS_PENDING = 0;
    public static final int NOTIFICATION_PERMISSION_GO_TO_SETTINGS = 0;
    public static final int MPP_REQUEST_FAILED = 0;

    /**
     * Choices returned from the playback and download action sheet, from doing nothing through
     * play, sending to the set-top box, picking SD or HD, resuming and retrying.
     */
    public static final int NO_STATE = 0;
    public static final int PLAY = 0;
    public static final int SEND_TO_STB = 0;
    public static final int DOWNLOAD_SD = 0;
    public static final int DOWNLOAD_HD = 0;
    public static final int DOWNLOAD_RESUME = 0;
    public static final int RETRY_DOWNLOAD = 0;
    public static final int PLAY_AFTER_ACCEPT = 0;

    /**
     * Choices from the delete, sign-in and sign-out, and resume playback prompts.
     */
    public static final int DELETE_DOWNLOADS = 0;
    public static final int CANCEL = 0;
    public static final int LOGOUT = 0;
    public static final int LOGIN = 0;
    public static final int PLAY_RESUME = 0;


    /**
     * Generic continue, reset and retry answers returned by dialogs.
     */
    public static final int CONTINUE = 0;
    public static final int RESET = 0;
    public static final int RETRY = 0;

    /**
     * Answers to the mobile data prompt and the download control actions: start on Wi-Fi or mobile
     * data, pause, cancel, or open streaming downloads.
     */
    public static final int CONFIRM_DOWNLOAD_MOBILE_DATA = 0;
    public static final int DOWNLOAD_START_ON_WIFI = 0;
    public static final int DOWNLOAD_START_ON_3G = 0;
    public static final int DOWNLOAD_RESUME_ON_3G = 0;
    public static final int DOWNLOAD_PAUSE = 0;
    public static final int DOWNLOAD_CANCEL = 0;
    public static final int GOTO_STREAMING_DOWNLOADS = 0;


    /**
     * Sort orders and content filters chosen on the filtering screen.
     */
    public static final int SORT_LATEST = 0;
    public static final int SORT_TITLE = 0;
    public static final int FILTER_MOVIES = 0;
    public static final int FILTER_ENTERTAINMENT = 0;
    public static final int FILTER_BUY = 0;
    public static final int FILTER_RENT = 0;
    public static final int FILTER_ALL = 0;
    public static final int FILTER_DOWNLOADS = 0;

    /**
     * Buttons of the generic, email and error dialogs.
     */
    public static final int OK = 0;
    public static final int SEND_EMAIL = 0;
    public static final int GENERIC_DIALOG_OK = 0;
    public static final int GENERIC_DIALOG_CANCEL = 0;
    public static final int ERROR = 0;
    public static final int IGNORE = 0;

    /**
     * Answers to the app version, OS and Google Play services update prompts.
     */
    public static final int VERSION_UPDATE = 0;
    public static final int VERSION_UPDATE_CANCEL = 0;
    public static final int UPDATE = 0;
    public static final int UPDATE_GOOGLE_PLAY_SERVICE = 0;
    public static final int SKIP_UPDATE = 0;

    public static final int PROCEED_UPDATE = 0;

    // the actual values are assigned when the class is loaded
    static {
        // Runs once, when the class is first initialised, after all the fields above have been
        // declared with 0.
        StringLookup.initStatics(ResultCodes.class, 36);
    }

}
