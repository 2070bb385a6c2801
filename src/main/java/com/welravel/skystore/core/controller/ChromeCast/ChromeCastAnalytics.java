/*
 * Static helpers that each send one analytics action by chaining key/value puts onto the analytics
 * builder and ending with trackAction. All four attach a login status that is worked out at send
 * time from whether the account manager reports a signed-in user. Because of this, the value
 * follows the current session rather than a cached one.
 */
package com.welravel.skystore.core.controller.ChromeCast;

import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;

import lua.StringLookup;

public class ChromeCastAnalytics {


    /**
     * Called for every event, so signing in or out between two events changes the tracked value
     * without any reset.
     */
    private static String getLoginStatus() {
        if (AccountManagerModule.skyAccountManager().isSignedIn()) {
            return StringLookup.lookup(2198);
        }
        else {
            // Every case where isSignedIn returns false is tracked with this literal.
            return "logged out";
        }
    }

    /**
     * chromecast available
     * <p>
     * Section 0: Rail Name
     * Link name: chromecast available
     * Action: on load
     */
    public static void sendChromeCastAvailableAnalytics(String railName, String isChromecastAvailable) {
        // The availability flag is passed through as the caller's string unchanged, so callers
        // control its exact wording. The rail name fills section 0.
        AnalyticsModule.analytics()
                .put(AnalyticDataKey.SECTION_0, railName)
                .put(AnalyticDataKey.LINK_NAME, "chromecast available")
                .put(AnalyticDataKey.CHROMECAST_AVAILABLE, isChromecastAvailable)
                .put(AnalyticDataKey.ACTION, "on load")
                .put(AnalyticDataKey.LOGIN_STATUS, getLoginStatus())
                .trackAction();
    }

    /**
     * chromecast connected
     * <p>
     * Section 0: Rail Name
     * Link name: chromecast connected
     * Action: chromecast_connected
     * Chromecast model
     */
    public static void sendChromeCastDeviceConnectedAnalytics(String railName, String chromecastModel) {
        // Unlike the availability event, this one has no availability flag; it adds the device
        // model exactly as the caller passes it.
        AnalyticsModule.analytics()
                .put(AnalyticDataKey.SECTION_0, railName)
                .put(AnalyticDataKey.LINK_NAME, "chromecast connected")
                .put(AnalyticDataKey.ACTION, "chromecast_connected")
                .put(AnalyticDataKey.CHROMECASTMODEL, chromecastModel)
                .put(AnalyticDataKey.LOGIN_STATUS, getLoginStatus())
                .trackAction();
    }

    /**
     * chromecast disconnected
     * <p>
     * Section 0: Rail Name
     * Link name: chromecast disconnected
     * Action: chromecast_disconnected
     */
    public static void sendChromeCastDeviceDisconnectedAnalytics(String railName) {
        // Sends only rail name, link name, action and login status, with no device model.
        AnalyticsModule.analytics()
                .put(AnalyticDataKey.SECTION_0, railName)
                .put(AnalyticDataKey.LINK_NAME, "chromecast disconnected")
                .put(AnalyticDataKey.ACTION, "chromecast_disconnected")
                .put(AnalyticDataKey.LOGIN_STATUS, getLoginStatus())
                .trackAction();
    }

    /**
     * Section 0: Playback section 0 value.
     * Action: Chromecast_playing
     * Link name: Chromecast playing
     * Login status: logged in / logged out.
     * Video title
     * SVOD/TVOD
     * Chromecast model
     */

    public static void sendChromeCastPlaying(String videoTitle, String purchaseType, String chromecastModel) {
        // Section 0 is fixed to playback instead of a rail name. Title, purchase type and model
        // come straight from the caller.
        AnalyticsModule.analytics()
                .put(AnalyticDataKey.SECTION_0, "playback")
                .put(AnalyticDataKey.ACTION, "chromecast_playing")
                .put(AnalyticDataKey.LINK_NAME, "chromecast playing")
                .put(AnalyticDataKey.LOGIN_STATUS, getLoginStatus())
                .put(AnalyticDataKey.VIDEO_TITLE, videoTitle)
                .put(AnalyticDataKey.PURCHASE_TYPE, purchaseType)
                .put(AnalyticDataKey.CHROMECASTMODEL, chromecastModel)
                .trackAction();
    }
}
