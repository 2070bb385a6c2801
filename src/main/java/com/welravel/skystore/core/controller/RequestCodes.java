/*
 * Holds the integer request codes that screens pass when starting an activity for a result and
 * compare against in onActivityResult, grouped by feature: promo codes, PIN and payment, playback
 * and details pages, download dialogs, settings and account, dev admin tools, Chromecast and
 * pending actions. Each field is declared as 0. The static initializer at the end hands the class
 * and a number to StringLookup.initStatics when the class is loaded.
 */
package com.welravel.skystore.core.controller;

import lua.StringLookup;

/**
 * All onActivityResult request codes that should be used
 */
public class RequestCodes {
    /**
     * Codes for screens opened from the promo code flow.
     */
    public static final int PROMO_CODE_ERROR_LINK_ACCOUNT = 0;
    public static final int PROMO_CODE_PREVIOUS_DISCOUNT = 0;

    /**
     * Codes for PIN setup and validation, the card error dialog, the secure protocol web view and
     * the overall transaction.
     */
    public static final int PIN_SETUP = 0;
    public static final int TRANSACT_PIN_VALIDATE = 0;
    public static final int BARCLAYS_CARD_ERROR_DIALOG = 0;
    public static final int SECURE_PROTOCOL_WEB_VIEW = 0;
    public static final int TRANSACT_REQUEST_CODE = 0;

    /**
     * Codes for launching playback and the programme details page, either alone or with video.
     */
    public static final int PLAYBACK_REQUEST_CODE = 0;
    public static final int PDP_REQUEST_CODE = 0;
    public static final int PDP_OR_VIDEO_REQUEST_CODE = 0;

    /**
     * Codes for confirmation dialogs about downloading over mobile data, deleting, and showing
     * errors.
     */
    public static final int DOWNLOAD_ON_3G_DIALOG_REQUEST_CODE = 0;
    public static final int DELETE_DIALOG_REQUEST_CODE = 0;
    public static final int ERROR_REQUEST_CODE = 0;

    public static final int FILTERING_ACTIVITY_REQUEST = 0;
    public static final int BROWSE_WISHLIST_CODE = 0;
    public static final int SETTINGS_REQUEST_CODE = 0;
    public static final int NOTIFICATION_REQUEST_CODE = 0;
    public static final int AUTHENTICATOR_REQUEST_CODE = 0;

    public static final int NOTIFICATIONS_PERMISSIONS_UPDATE_REQUEST_CODE = 0;

    /**
     * Codes for account, address, adult PIN and set-top box screens.
     */
    public static final int CHANGE_CONTRACT_REQUEST_CODE = 0;
    public static final int SIGN_OUT_WARNING_DIALOG_REQUEST_CODE = 0;
    public static final int ADDRESS_REQUEST_CODE = 0;
    public static final int ADULT_PIN_SET_REQUEST = 0;
    public static final int EMPTY_EMAIL_SUBJECT_REQUEST_CODE = 0;
    public static final int USER_INFO_REQUEST_CODE = 0;
    public static final int SKY_LINK_REQUEST_CODE = 0;
    public static final int STB_REQUEST_CODE = 0;

    public static final int EMAIL_SENT_REQUEST_CODE = 0;

    public static final int PENDING_ACTION_MPP_OR_DW = 0;
    public static final int INITIAL_MODAL = 0;
    public static final int APP_UPDATE_REQUEST_CODE = 0;
    public static final int DOWNLOAD_REQUEST_CODE = 0;
    public static final int OS_VERSION_UPDATE_REQUEST_CODE = 0;


    public static final int GET_VIDEO_DATA_REQUEST_CODE = 0;


    /**
     * Codes for the developer admin screen and its toggles.
     */
    public static final int DEV_ADMIN_REQUEST_CODE = 0;
    public static final int DEV_ADMIN_TOGGLE_LABELS_REQUEST_CODE = 0;
    public static final int DEV_ADMIN_TOGGLE_ERROR_REQUEST_CODE = 0;


    public static final int WISHLIST_REQUEST_CODE = 0;

    /**
     * Codes for resolving Google Play services problems before casting.
     */
    public static final int CHROME_CAST_UPDATE_PLAY_SERVICES = 0;
    public static final int CHROME_CAST_DISABLE_SERVICES = 0;
    public static final int FOM_REQUEST_CODE = 0;

    public static final int EMAIL_US_RETRY = 0;
    public static final int PENDING_ACTIONS_CONTROLLER = 0;

    public static final int FETCH_VIDEO_DATA_REQUEST_CODE = 0;

    // the actual values are assigned when the class is loaded
    static {
        // Runs once, when the class is first initialised, after every field above has been
        // declared with 0; the number passed is the second argument of initStatics and is used
        // only here.
        StringLookup.initStatics(RequestCodes.class, 111);
    }

}
