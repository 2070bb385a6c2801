/*
 * Names the values the analytics context can carry; each constant's data key is its own name in
 * lower case, fixed once per constant when the enum is initialised.
 */
package com.welravel.skystore.core.model.analytics;

import java.util.Locale;

/**
 * Keys of the analytics context. getDataKey() is the variable name a value is sent under.
 */
public enum AnalyticDataKey {
    ACTION,
    ALERT_MESSAGE,
    ALERT_TYPE,
    CAMPAIGN,
    CAN_SEND_TO_STB,
    CART,
    CHROMECASTMODEL,
    CHROMECAST_AVAILABLE,
    CONTENT_TITLE,
    CONTENT_TYPE,
    CUSTOMER_TYPE,
    DAY_HOUR_MINUTE,
    DELETED_ITEM_COUNT,
    DOWNLOADED,
    DOWNLOAD_TYPE,
    EPISODES_WATCHED,
    EPISODE_NUMBER,
    ERROR_CODE,
    ERROR_CODE_MESSAGE,
    FAQ_TITLE,
    FILTER_SELECT,
    LINK_AREA,
    LINK_DETAILS,
    LINK_MODULE,
    LINK_NAME,
    LINK_POD,
    LOGIN_STATUS,
    NUMBER_OF_DEVICES,
    ORDER_ORIGIN,
    PAYMENT_MODE,
    PIN_ENTERED,
    PLAY_ORIGIN,
    PRICE,
    PRICING_CAMPAIGN_ID,
    PRODUCTS,
    PROFILE_ID,
    PURCHASE_DISPLAY,
    PURCHASE_TYPE,
    QUANTITY,
    RRD_ANALYTICS_FIND_OUT_MORE,
    RRD_ANALYTICS_MESSAGE,
    SEARCH_RESULTS,
    SEARCH_TERM,
    SEARCH_TYPE,
    SEASON_NUMBER,
    SECTION_0,
    SECTION_1,
    SECTION_2,
    SORT_SELECTED,
    TECHNICAL_MESSAGE,
    TEST_AND_TARGET,
    TITLE,
    TITLE_TYPE,
    TRANSACT_ACTION,
    URL,
    VIDEO_TITLE,
    VIDEO_TYPE,
    VOUCHER_ID;

    private final String dataKey = name().toLowerCase(Locale.ROOT);

    public String getDataKey() {
        return dataKey;
    }
}
