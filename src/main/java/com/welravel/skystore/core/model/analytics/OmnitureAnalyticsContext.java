/*
 * Accumulates analytics key/value pairs in dataMap through chained put and add calls, then reports
 * them to Adobe Analytics as a page state (trackState) or as an action (trackAction,
 * trackActionWithoutLink). Each track call first enriches the map with the time, customer type,
 * product string, profile id and experience name. It then builds a "skystore/…" path from the
 * three SECTION keys and copies every key that has a data key into the outgoing payload. Sending,
 * and the matching TestFairy checkpoint, happen only when canCommitAnalytics allows it.
 * buyRentClicked, lastProduct and lastPrice are static, so earlier events on any context change
 * later customer types and product strings.
 */
package com.welravel.skystore.core.model.analytics;

import com.adobe.mobile.Analytics;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.util.TestFairy;
import com.welravel.skystore.core.util.time.TimeFormatter;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import lua.StringLookup;

public class OmnitureAnalyticsContext implements AnalyticsContext {
    /**
     * Set when a "rent" or "buy" action is tracked and cleared only by newUser; because it is
     * static, it drives "prospect" versus "vanilla" for every context.
     */
    private static boolean buyRentClicked;
    private static final String DEFAULT_ACTION = null;
    private static final String PROFILE_ID_NAME = null;

    public static final String QUANTITY = null;
    private static final String SKYSTORE = null;
    /**
     * put stores null as "", so a null from get means the key was never set, while "" means it was
     * set to nothing.
     */
    protected Map<AnalyticDataKey, String> dataMap = new HashMap();
    private final SkyPreferences preferences;
    private final TimeFormatter timeFormatter;

    /**
     * Remembered across contexts so a transaction confirmation screen can still build its product
     * string when its own map lacks a title or price.
     */
    private static String lastProduct;
    private static String lastPrice;
	// Initialises the static string fields of this class.
	static
	{
		StringLookup.load(OmnitureAnalyticsContext.class, 236);
	}

    public OmnitureAnalyticsContext(SkyPreferences preferences, TimeFormatter timeFormatter) {
        this.preferences = preferences;
        this.timeFormatter = timeFormatter;
    }

    /**
     * An episodeNumber of -1 marks a single title: the title goes under titleKey with type "sku",
     * and a null title is stored as "". Otherwise a seasonNumber of -1 marks a movie box set. For
     * example, season 2 episode 5 stores SEASON_NUMBER "2", EPISODE_NUMBER "5" and type
     * "tv-box-set". The episode title goes under titleKey and the series title under
     * CONTENT_TITLE, each only when it is not null.
     */
    private void addP3Attributes(AnalyticDataKey titleKey, int seasonNumber, int episodeNumber, String epititle, String title) {
        if (episodeNumber != -1) {
            if (seasonNumber != -1) {
                put(AnalyticDataKey.SEASON_NUMBER, String.format("%d", seasonNumber));
                put(AnalyticDataKey.TITLE_TYPE, "tv-box-set");
            } else {
                put(AnalyticDataKey.TITLE_TYPE, "movie-box-set");
            }
            put(AnalyticDataKey.EPISODE_NUMBER, String.format("%d", episodeNumber));
            if (epititle != null) {
                put(titleKey, epititle);
            }
            if (title != null) {
                put(AnalyticDataKey.CONTENT_TITLE, title);
            }
            return;
        }
        put(titleKey, title);
        put(AnalyticDataKey.TITLE_TYPE, "sku");
    }

    private boolean canCommitAnalytics() {
        // Both preferences default to true, so data is sent unless one has been explicitly set to
        // false. The vendor key is the UK string resource when the active environment's name
        // contains "UK", and the DE resource otherwise.
        boolean analyticsEnabled = this.preferences.getBoolean(StringLookup.lookup(492), true);
        String vendorIdPreference = EnvironmentHelper.getActiveEnvironment(MainAppModule.mainAppContext()).toString().contains("UK") ? MainAppModule.mainAppContext().getString(R.string.adobe_analytics_uk_vendor_id) : MainAppModule.mainAppContext().getString(R.string.adobe_analytics_de_vendor_id);
        boolean vendorPreference = this.preferences.getBoolean(vendorIdPreference, true);
        return analyticsEnabled && vendorPreference;
    }

    private String changeSeparators(String delimitedString, String from, String to) {
        // A null input yields "", so callers can append the result directly; for example "a|b"
        // with "|" to ";" gives "a;b", which keeps content types from adding extra fields to the
        // "|"-separated LINK_DETAILS.
        return delimitedString == null ? "" : delimitedString.replace(from, to);
    }

    private String dumpValues(Map<String, Object> dataValues) {
        // Builds "k1=v1, k2=v2", skipping keys listed in TestFairy.analyticsFilter; the comma goes
        // only before entries after the first kept one. Order follows HashMap iteration, and every
        // kept value must be non-null because toString is called on it.
        String valuesString = "";
        boolean first = true;
        for (String key : dataValues.keySet()) {
            if (!TestFairy.analyticsFilter.contains(key)) {
                if (!first) {
                    valuesString = valuesString + ", ";
                }
                first = false;
                valuesString = valuesString + key + "=" + dataValues.get(key).toString();
            }
        }
        return valuesString;
    }

    private String getFromMap(AnalyticDataKey key) {
        // A missing key gives "" so the equals and contains checks in addProduct can be called on
        // the result directly.
        return this.dataMap.containsKey(key) ? this.dataMap.get(key) : "";
    }

	private String checkAndGetFromMap(AnalyticDataKey key, String defG, String addToG)
	{
		String value = getFromMap(key);
		// Returns the prefix plus the value when the value is non-empty, otherwise the fallback
		// unchanged; addProduct passes "" as the prefix and the previous static value as the
		// fallback, so an absent title or price keeps the last remembered one.
		return ( !value.isEmpty() ) ? addToG + value : defG;
	}

    private void addToPath(StringBuilder path, Map<String, Object> analyticsData, AnalyticDataKey key) {
        // Missing or empty sections add neither text nor a slash: SECTION_0 "pdp", no SECTION_1
        // and SECTION_2 "x" give "skystore/pdp/x". When analyticsData is not null, the section is
        // also sent as its own entry under key.toString().
        String section = this.dataMap.get(key);
        if (section != null && !section.isEmpty()) {
            if (path.length() > 0) {
                path.append("/");
            }
            path.append(section);
            if (analyticsData != null) {
                analyticsData.put(key.toString(), this.dataMap.get(key));
            }
        }
    }

    private void addIfPresent(Map<String, Object> analyticsData, AnalyticDataKey key) {
        String value = this.dataMap.get(key);
        // Keys whose getDataKey is null stay in dataMap for internal use, such as building the
        // path or link details, but are never sent; empty values are skipped too.
        if (value != null && !value.isEmpty() && key.getDataKey() != null) {
            analyticsData.put(key.getDataKey(), value);
        }
    }

    private void addExperienceName() {
        NavigationController navCtrl = NavigationController.getInstance();
        // The experience name is written only when a controller and a name both exist; otherwise
        // any earlier TEST_AND_TARGET value is left in place.
        if (navCtrl != null && navCtrl.getExperienceName() != null) {
            put(AnalyticDataKey.TEST_AND_TARGET, navCtrl.getExperienceName());
        }
    }

    private void addPaths(StringBuilder path, Map<String, Object> analyticsData) {
        addToPath(path, analyticsData, AnalyticDataKey.SECTION_0);
        addToPath(path, analyticsData, AnalyticDataKey.SECTION_1);
        addToPath(path, analyticsData, AnalyticDataKey.SECTION_2);
    }

    private void addProduct() {
        // Runs on a product page that carries PURCHASE_DISPLAY, or on any transact screen. Title
        // and price are first saved into the statics. On the confirmation screen they become
        // "title;1;price": title "Film" with price "3.49" gives PRODUCTS ";Film;1;3.49", and
        // TRANSACT_ACTION, PRICE and QUANTITY are set alongside it.
        if ((getFromMap(AnalyticDataKey.SECTION_0).equals("pdp") && this.dataMap.containsKey(AnalyticDataKey.PURCHASE_DISPLAY)) || getFromMap(AnalyticDataKey.SECTION_0).equals("transact"))
		{
			lastProduct = checkAndGetFromMap(AnalyticDataKey.TITLE, lastProduct, "");
			lastPrice = checkAndGetFromMap(AnalyticDataKey.PRICE, lastPrice, "");

			if ( getFromMap(AnalyticDataKey.SECTION_0).equals("transact") &&
										 getFromMap(AnalyticDataKey.SECTION_1).equals("confirmation") )
			{
				lastProduct += ";1;" + lastPrice;
				// A PURCHASE_TYPE that contains "buy" anywhere counts as a purchase; any other
				// value, including a missing one, is reported as a rental.
				String action = ( getFromMap(AnalyticDataKey.PURCHASE_TYPE).contains("buy") ) ? "buy confirmation" : "rent confirmation";
				this.dataMap.put(AnalyticDataKey.TRANSACT_ACTION, action);
				this.dataMap.put(AnalyticDataKey.PRICE, lastPrice);
				this.dataMap.put(AnalyticDataKey.QUANTITY, "1");
			}
			String product = ";" + lastProduct;
			this.dataMap.put(AnalyticDataKey.PRODUCTS, product);
		}
    }

    public static Optional<String> getProfileId(SkyPreferences preferences) {
        String profileId = preferences.getString("profileId", null);
        // The stored id is replaced by its StringUtils.digest when the environment marks
        // "profileId" as hidden; with no stored id the Optional is empty.
        return Optional.fromNullable(profileId != null && EnvironmentHelper.isHiddenAnalyticsElement("profileId", MainAppModule.mainApp()) ? StringUtils.digest(profileId) : profileId);
    }

    private void addProfileId() {
        Optional<String> profileId = getProfileId(this.preferences);
        if (profileId.isPresent()) {
            this.dataMap.put(AnalyticDataKey.PROFILE_ID, profileId.get());
        } else {
            // Removed when absent so a map copied from an earlier context cannot send a stale
            // profile id.
            this.dataMap.remove(AnalyticDataKey.PROFILE_ID);
        }
    }

    public AnalyticsContext newContext() {
        OmnitureAnalyticsContext ctx = new OmnitureAnalyticsContext(this.preferences, this.timeFormatter);
        // The map is copied so later puts on the new context leave this one untouched; the static
        // fields stay shared.
        ctx.dataMap = new HashMap(this.dataMap);
        return ctx;
    }

    public AnalyticsContext put(AnalyticDataKey key, String value) {
        // Null is stored as "", so later null checks in trackAction treat the key as present and
        // append nothing.
        this.dataMap.put(key, value == null ? "" : value);
        return this;
    }

    public AnalyticsContext addAttributes(int seasonNumber, int episodeNumber, String epititle, String title) {
        addP3Attributes(AnalyticDataKey.TITLE, seasonNumber, episodeNumber, epititle, title);
        return this;
    }

    public AnalyticsContext addVideoAttributes(int seasonNumber, int episodeNumber, String epititle, String title) {
        addP3Attributes(AnalyticDataKey.VIDEO_TITLE, seasonNumber, episodeNumber, epititle, title);
        return this;
    }

    public String get(AnalyticDataKey key) {
        return this.dataMap.get(key);
    }

    public void trackAction() {
        StringBuilder path = new StringBuilder("skystore");
        Map<String, Object> linkItems = new HashMap();
        // Enrichment runs before the link details and payload are built so derived values such as
        // CUSTOMER_TYPE, PRODUCTS and PROFILE_ID are included. addPaths gets null, so sections go
        // only into the path, not into the payload as separate entries.
        this.dataMap.put(AnalyticDataKey.DAY_HOUR_MINUTE, this.timeFormatter.formattedCurrentTimeForAnalytics());
        addCustomerType();
        addProduct();
        addProfileId();
        addPaths(path, null);
        String builtPath = path.toString();
        // LINK_DETAILS holds six "|"-separated fields followed by the path: module, pod, season or
        // deleted count, content type, title, and link name. Absent fields leave empty slots, so
        // with only LINK_NAME "play" and path "skystore/pdp" the result is
        // "|||||play|skystore/pdp".
        StringBuilder linkDetails = new StringBuilder();
        if (this.dataMap.get(AnalyticDataKey.LINK_MODULE) != null) {
            linkDetails.append(this.dataMap.get(AnalyticDataKey.LINK_MODULE));
        }
        linkDetails.append("|");
        if (this.dataMap.get(AnalyticDataKey.LINK_POD) != null) {
            linkDetails.append(this.dataMap.get(AnalyticDataKey.LINK_POD));
        }
        linkDetails.append("|");
        if (this.dataMap.get(AnalyticDataKey.SEASON_NUMBER) != null) {
            linkDetails.append(this.dataMap.get(AnalyticDataKey.SEASON_NUMBER));
        } else if (this.dataMap.get(AnalyticDataKey.DELETED_ITEM_COUNT) != null) {
            linkDetails.append(this.dataMap.get(AnalyticDataKey.DELETED_ITEM_COUNT));
        }
        linkDetails.append("|");
        if (this.dataMap.get(AnalyticDataKey.CONTENT_TYPE) != null) {
            linkDetails.append(changeSeparators(this.dataMap.get(AnalyticDataKey.CONTENT_TYPE), "|", ";"));
        }
        linkDetails.append("|");
        // The title slot uses CONTENT_TITLE first, then TITLE, then VIDEO_TITLE.
        if (this.dataMap.get(AnalyticDataKey.CONTENT_TITLE) != null) {
            linkDetails.append(this.dataMap.get(AnalyticDataKey.CONTENT_TITLE));
        } else if (this.dataMap.get(AnalyticDataKey.TITLE) != null) {
            linkDetails.append(this.dataMap.get(AnalyticDataKey.TITLE));
        } else if (this.dataMap.get(AnalyticDataKey.VIDEO_TITLE) != null) {
            linkDetails.append(this.dataMap.get(AnalyticDataKey.VIDEO_TITLE));
        }
        linkDetails.append("|");
        if (this.dataMap.get(AnalyticDataKey.LINK_NAME) != null) {
            linkDetails.append(this.dataMap.get(AnalyticDataKey.LINK_NAME));
        }
        linkDetails.append("|").append(builtPath);
        // The experience name is added after the link details are built but before the payload
        // copy, so it is sent without appearing in LINK_DETAILS.
        addExperienceName();
        this.dataMap.put(AnalyticDataKey.LINK_DETAILS, linkDetails.toString());
        for (AnalyticDataKey akey : this.dataMap.keySet()) {
            addIfPresent(linkItems, akey);
        }
        String action = this.dataMap.get(AnalyticDataKey.ACTION);
        if (action == null) {
            action = "on click";
        }

        if (canCommitAnalytics()) {
            Analytics.trackAction(action, linkItems);
            TestFairy.checkpoint("action - " + builtPath + " - " + action + " : " + dumpValues(linkItems));
        }
        // The flag is set even when canCommitAnalytics blocks sending, so the customer type still
        // follows what the user did on this device.
        if (action.equals("rent") || action.equals("buy")) {
            buyRentClicked = true;
        }
    }

    /**
     * Same enrichment and sending as trackAction, but LINK_DETAILS is neither built nor updated;
     * any LINK_DETAILS already in this context's map is still sent.
     */
    public void trackActionWithoutLink() {
        StringBuilder path = new StringBuilder("skystore");
        Map<String, Object> linkItems = new HashMap();
        this.dataMap.put(AnalyticDataKey.DAY_HOUR_MINUTE, this.timeFormatter.formattedCurrentTimeForAnalytics());
        addCustomerType();
        addProduct();
        addProfileId();
        addPaths(path, null);
        addExperienceName();
        String builtPath = path.toString();
        for (AnalyticDataKey akey : this.dataMap.keySet()) {
            addIfPresent(linkItems, akey);
        }
        String action = this.dataMap.get(AnalyticDataKey.ACTION);
        if (action == null) {
            action = "on click";
        }
        if (canCommitAnalytics()) {
            Analytics.trackAction(action, linkItems);
            TestFairy.checkpoint("action - " + builtPath + " - " + action + " : " + dumpValues(linkItems));
        }
        if (action.equals("rent") || action.equals("buy")) {
            buyRentClicked = true;
        }
    }

    private void addCustomerType() {
        // Any stored value under the looked-up preference key makes the customer "existing",
        // regardless of buyRentClicked.
        if (this.preferences.getString(StringLookup.get(246), null) != null) {
            this.dataMap.put(AnalyticDataKey.CUSTOMER_TYPE, "existing");
            return;
        }
        if (buyRentClicked) {
            this.dataMap.put(AnalyticDataKey.CUSTOMER_TYPE, "prospect");
        } else {
            this.dataMap.put(AnalyticDataKey.CUSTOMER_TYPE, "vanilla");
        }
    }

    public void newUser() {
        // Resets the shared static flag, so it affects every context, not just this one.
        buyRentClicked = false;
    }

    public void trackState() {
        this.dataMap.put(AnalyticDataKey.DAY_HOUR_MINUTE, this.timeFormatter.formattedCurrentTimeForAnalytics());
        addCustomerType();
        addProduct();
        addExperienceName();
        addProfileId();
        StringBuilder path = new StringBuilder("skystore");
        Map<String, Object> analyticsData = new HashMap();
        // Unlike actions, page states pass analyticsData here so each SECTION is also sent as its
        // own entry, and the built path serves as the state name.
        addPaths(path, analyticsData);
        String builtPath = path.toString();
        for (AnalyticDataKey akey : this.dataMap.keySet()) {
            addIfPresent(analyticsData, akey);
        }
        if (canCommitAnalytics()) {
            Analytics.trackState(builtPath, analyticsData);
            TestFairy.checkpoint("state - " + builtPath + " : " + dumpValues(analyticsData));
        }
    }

    public AnalyticsContext addTitleType(AssetType currentAsset, CatalogSectionType catalogSectionType) {
        // Only box sets are split further: the Entertainment section gives "tv-box-set", and any
        // other section, including null, gives "movie-box-set". Every other asset type is "sku".
        if (currentAsset == AssetType.Boxset) {
            if (catalogSectionType == CatalogSectionType.Entertainment) {
                put(AnalyticDataKey.TITLE_TYPE, "tv-box-set");
            } else {
                put(AnalyticDataKey.TITLE_TYPE, "movie-box-set");
            }
        } else {
            put(AnalyticDataKey.TITLE_TYPE, "sku");
        }
        return this;
    }
}
