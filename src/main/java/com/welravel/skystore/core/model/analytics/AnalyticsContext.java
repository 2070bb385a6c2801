/*
 * Declares what an analytics context must offer: gather key/value data, then send it with a
 * tracking call. It also holds the shared string constants that callers pass in. Callers fill a
 * context through put and the add methods, read values back with get, and finish with one of the
 * track methods or newUser. The began field runs begin when the interface is initialized. Each
 * constant here is initialized to null, which is not a constant expression, so reading any of them
 * at run time first triggers that initialization.
 */
package com.welravel.skystore.core.model.analytics;

import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;

import lua.StringLookup;

public interface AnalyticsContext {

    /**
     * Interface fields are implicitly static and final, so this initializer runs once, during
     * interface initialization. Its value only records that begin has returned.
     */
    boolean began = begin(); // runs the static setup when the interface is first initialized

    /**
     * Returns true only so it can serve as the initializer of began above; the real work is the
     * load call.
     */
    static boolean begin() {
        // Passes this interface's class object and the number 55 to StringLookup.load before
        // reporting success.
        StringLookup.load(AnalyticsContext.class, 55);
        return true;
    }

    void trackAction();

    void trackActionWithoutLink();

    void trackState();

    void newUser();

    /**
     * Adds title-type data from both an asset type and a catalog section type. The
     * AnalyticsContext return type lets further add or put calls be chained before a track call.
     */
    AnalyticsContext addTitleType(AssetType assetType, CatalogSectionType catalogSectionType);

    /**
     * Both int parameters come before both strings, and addVideoAttributes below has the same
     * shape. Swapping the two ints or the two strings still compiles, so check argument order at
     * each call.
     */
    AnalyticsContext addAttributes(int event, int variable, String eventName, String label);

    AnalyticsContext addVideoAttributes(int event, int variable, String title, String videoType);

    /**
     * Returns the new context through the interface type, so callers never depend on the concrete
     * class.
     */
    AnalyticsContext newContext();

    /**
     * Keys must be AnalyticDataKey values, so only that key type can be stored. Returning a
     * context allows several puts in one chain.
     */
    AnalyticsContext put(final AnalyticDataKey key, final String value);

    /**
     * Reads back a value by the same key type that put accepts.
     */
    String get(final AnalyticDataKey key);

    /**
     * Separator constants sit apart from the value groups: PATH_SEPARATOR here, ITEM_SEPARATOR and
     * SUBITEM_SEPARATOR further down.
     */
    String PATH_SEPARATOR = null;

    // Link Area
    String LINK_AREA_BURGER_MENU = null;
    String LINK_AREA_MOVIE_DETAIL = null;
    String LINK_AREA_MY_LIBRARY = null;
    String LINK_AREA_SEARCH = null;
    String LINK_AREA_TRANSACT = null;

    // Link Name
    String LINK_NAME_BACK = null;
    String LINK_NAME_PLAY_TRAILER = null;
    String LINK_NAME_DOWNLOAD_CANCEL = null;
    String LINK_NAME_DOWNLOAD_PAUSE = null;
    String LINK_NAME_DOWNLOAD_RESUME = null;
    String LINK_NAME_DOWNLOAD_DELETE = null;
    String LINK_NAME_DOWNLOAD = null;
    String LINK_NAME_PRIVACY = null;
    String LINK_NAME_PLAY = null;
    String LINK_NAME_OFFER_CODE = null;
    String LINK_NAME_FIND_OUT_MORE = null;
    String LINK_NAME_FAQ = null;
    String LINK_NAME_EMAIL_US = null;
    String LINK_NAME_SKY_ACCOUNT = null;
    String LINK_NAME_TERMS_CONDITIONS = null;
    String LINK_NAME_LICENSES = null;
    String LINK_NAME_SIGN_IN = null;
    String LINK_NAME_SIGN_OUT = null;
    String LINK_NAME_LINK_ACCOUNT = null;
    String LINK_NAME_MOVIES = null;
    String LINK_NAME_RESUME = null;
    String LINK_NAME_PLAYBACK_PLAY = null;
    String LINK_NAME_PLAYBACK_ENDCONTENT = null;
    String LINK_NAME_PLAYBACK_PAUSE = null;
    String LINK_NAME_SELECT_ADDRESS = null;
    String LINK_NAME_PLAYBACK_RESUMEPLAY = null;
    String LINK_NAME_STREAMING_DOWNLOADS = null;
    String LINK_NAME_STREAMING_AUTO_PLAY = null;
    String LINK_NAME_SEARCH_DROPDOWN_TYPED = null;
    String LINK_NAME_TYPED_SEARCH = null;
    String LINK_NAME_SUGGESTION_SEARCH = null;
    String LINK_NAME_USER_INFO = null;
    String LINK_NAME_OTHER_APPS = null;
    String LINK_NAME_RATE_APP = null;
    String LINK_NAME_SPELLING_CORRECTED_SEARCH = null;
    String LINK_NAME_SEND_STB = null;
    String LINK_NAME_SHOW_LESS = null;
    String LINK_NAME_SHOW_MORE = null;
    String LINK_NAME_APPLY_PROMO_CODE = null;
    String LINK_NAME_PROMO_CODE_ADDED = null;
    String LINK_NAME_REMOVE_OFFER_CODE = null;
    String LINK_NAME_EPISODES = null;
    String LINK_NAME_EXPAND = null;
    String LINK_NAME_COLLAPSE = null;
    String LINK_NAME_PLAYNEXT_MAIN = null;
    String LINK_NAME_PLAYNEXT_SLIDER = null;
    String LINK_NAME_PLAYNEXT_TOOLBAR = null;

    // Action
    String ACTION_ON_LOAD = null;
    String ACTION_META = null;
    String ACTION_PLAYLINK = null;
    String ACTION_ROTATE = null;
    String ACTION_PLAY_TRAILER = null;
    String ACTION_FILTERS_SHOW_LESS = null;
    String ACTION_FILTERS_SHOW_MORE = null;
    String ACTION_APPLY_FILTER = null;
    String ACTION_SENDSTB = null;
    String ACTION_CLEAR_ALL_FILTER = null;
    String ACTION_DOWNLOAD_START = null;
    String ACTION_DOWNLOAD_CANCEL = null;
    String ACTION_DOWNLOAD_PAUSE = null;
    String ACTION_DOWNLOAD_DELETE = null;
    String ACTION_DOWNLOAD_RESUME = null;
    String ACTION_PLAY = null;
    String ACTION_RENT = null;
    String ACTION_BUY = null;
    String ACTION_RENT_CONFIRMATION = null;
    String ACTION_BUY_CONFIRMATION = null;
    String ACTION_APPLY_PROMO_CODE = null;
    String ACTION_REMOVE_PROMO_CODE = null;
    /**
     * The offer-code open and close constants lack the ACTION_ prefix, yet they belong to the
     * Action group next to ACTION_ADD_OFFER_CODE.
     */
    String ADD_OFFER_CODE_OPEN = null;
    String ACTION_ADD_OFFER_CODE = null;
    String ADD_OFFER_CODE_CLOSE = null;
    String ACTION_PAUSE = null;
    String ACTION_RESUME = null;
    String ACTION_ENDOFCONTENT = null;
    String ACTION_RESUME_PLAY = null;
    String ACTION_SELECT_ADDRESS = null;

    // Purchase Types
    String PURCHASE_TYPE_PURCHASE = null;
    String PURCHASE_TYPE_RENTED = null;

    // Orders Origins
    String ORDERS_ORIGIN_PDP = null;

    // Orders Display
    String PURCHASE_DISPLAY_BUY = null;
    String PURCHASE_DISPLAY_RENT = null;
    String PURCHASE_DISPLAY_RENT_OR_BUY = null;

    // Play Origins
    String PLAY_ORIGIN_TRANSACT = null;
    String PLAY_ORIGIN_PDP = null;
    String PLAY_ORIGIN_MY_LIBRARY = null;

    // Chromecast Connection States
    String CHROMECAST_AVAILABLE = null;
    String CHROMECAST_CONNECTED = null;
    String CHROMECAST_PLAYING = null;
    String CHROMECAST_DISCONNECTED = null;
    /**
     * Link counterparts of the four Chromecast state constants above, one per state, in the same
     * order: available, connected, playing, disconnected.
     */
    String LINK_CHROMECAST_AVAILABLE = null;
    String LINK_CHROMECAST_CONNECTED = null;
    String LINK_CHROMECAST_PLAYING = null;
    String LINK_CHROMECAST_DISCONNECTED = null;

    //Sign-In States
    String LOGGED_IN = null;
    String LOGGED_OUT = null;

    String TITLE_MOVIES = null;
    String TITLE_TV = null;
    String TITLE_TYPE_MOVIE_BOXSET = null;
    String TITLE_TYPE_TV_BOXSET = null;
    String TITLE_TYPE_SKU = null;

    // Synopsis States
    String SYNOPSIS_EXPANDED = null;
    String SYNOPSIS_COLLAPSED = null;

    String ITEM_SEPARATOR = null;

    String LINK_AREA_BURGER_MENU_NAVIGATION = null;

    String ORIENTATION = null;
    String PORTRAIT = null;
    String LANDSCAPE = null;

    String LINK_NAME_VIDEOTYPE_TRAILER = null;
    String LINK_NAME_VIDEOTYPE_FULL = null;

    String TECHNICAL_WAITING_FOR_NETWORK = null;
    String TECHNICAL_FAILED = null;
    String TECHNICAL_AUTO = null;
    String TECHNICAL_USER = null;

    String CONTENT_TYPE_DEFAULT = null;
    String SUBITEM_SEPARATOR = null;
    String ORIGIN_DEEPLINK = null;

    String CUSTOMER_TYPE_PROSPECT = null;
    String CUSTOMER_TYPE_EXISTING = null;
    String CUSTOMER_TYPE_VANILLA = null;

    String META_GENRE = null;
    String META_SYNOPSIS = null;
    String META_ACTOR = null;
    String META_DIRECTOR = null;

    /**
     * The S0_ and S1_ constants form two separate groups; add a new value to the group whose
     * prefix it shares.
     */
    String S0_APP_STARTUP = null;
    String S0_GLOBAL_NAVIGATION = null;
    String S0_PLP = null;
    String S0_PDP = null;
    String S0_SEARCH = null;
    String S0_MY_LIBRARY = null;
    String S0_PLAYBACK = null;
    String S0_ALERT_DIALOG = null;
    String S0_ALERT_TOAST = null;
    String S0_EMAIL_US = null;
    String S0_FAQ = null;
    String S0_SIGN_UP = null;
    String S0_SIGN_IN = null;
    String S0_PIN_SETUP = null;
    String S0_SIGN_OUT = null;
    String S0_SKY_ID = null;
    String S0_LINK_ACCOUNT_COMPLETE = null;
    String S0_CHANGE_DETAILS_COMPLETE = null;
    String S0_SETTINGS = null;
    String S0_DOWNLOAD_SERVICE = null;
    String S0_TRANSACT = null;
    String S0_ORDER_CONFIRMATION = null;

    String S1_NAVIGATION = null;
    String S1_MOVIE_DETAIL = null;
    String S1_SELECT_ADDRESS = null;
    String S1_TRANSACT_SUMMARY = null;
    String S1_TRANSACT_CONFIRMATION = null;
    String S1_SUCCESS = null;
    String S1_FILTER_PAGE = null;
    String S1_SEARCH_RESULTS = null;
    String S1_PIN_VALIDATE = null;
    String S1_ADULT_PIN_VALIDATE = null;
    String S1_REMOTE_DOWNLOAD = null;
    String S1_SORT_ADDED = null;
    String S1_NEW_ADDRESS_COUNTRY_SELECT = null;
    String S1_NEW_ADDRESS_ENTER = null;
    String S1_NEW_ADDRESS_SELECT = null;

}
