/*
 * Reports app launch, purchase and rental events to a tracking page. It loads a local HTML asset
 * into a hidden WebView attached to the activity's content view, and once the page loads, it calls
 * a JavaScript function with the action, value and conversion id. Tracking runs only when the
 * enable flag, which defaults to true, and the consent preference are both set. Only the latest
 * WebView is kept: each call detaches and destroys the previous one. A conversion id is a currency
 * label, an underscore and the datasheet id.
 */
package com.welravel.skystore.core.controller.medialets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;

import lua.StringLookup;

public class MedialetsWebViewTracker implements MedialetsTracker {

    private static final String ACTION_FIRST_LAUNCH = null;
    private static final String ACTION_PURCHASE = null;
    private static final String ACTION_RENTAL = null;

    private WebView lastWebView;

    static {
        StringLookup.init(MedialetsWebViewTracker.class, 874);
    }

    /**
     * The symbol is trimmed and compared case-insensitively with the GBP and euro symbol
     * resources. A match appends that currency's label, and anything else, including null, appends
     * the fallback lookup string. A GBP symbol with datasheetId "123" gives the GBP label followed
     * by "_123".
     */
    private String createConversionId(String currencySymbol, String datasheetId) {
        StringBuilder builder = new StringBuilder();
        if (currencySymbol != null && currencySymbol.trim().equalsIgnoreCase(
                    MainAppModule.mainApp().getString(R.string.constant_gbp_currency_symbol))) {
            builder.append(MainAppModule.mainApp().getString(R.string.constant_gbp_currency_label));
        } else if (currencySymbol != null && currencySymbol.trim().equalsIgnoreCase(MainAppModule.mainApp().getString(R.string.constant_euro_currency_symbol))) {
            builder.append(MainAppModule.mainApp().getString(R.string.constant_euro_currency_label));
        } else {
            builder.append(StringLookup.get(758));
        }
        builder.append("_").append(datasheetId);
        return builder.toString();
    }

    private boolean isMedialyticsConsentGranted(){
        // The preference key is the medialytics vendor-id string resource, so consent is stored
        // per vendor.
        return SkyPreferencesModule.skyPreferences().getBoolean(MainAppModule.mainAppContext().getString(R.string.medialytics_vendor_id));
    }

    private boolean isMedialyticsEnabled(){
        // Returns true when the flag has never been stored.
        boolean isFlagxPropertiesEnabled = SkyPreferencesModule.skyPreferences().getBoolean("medialyticsEnable", true);
        return  isFlagxPropertiesEnabled;
    }

    private void track(Activity activity, final String action, final String valueOfConversion, final String conversionId) {
            if (isMedialyticsEnabled() && isMedialyticsConsentGranted()) {
            // The old view is taken off its parent before destroy, so at most one hidden tracking
            // WebView stays attached to an activity.
            if (lastWebView != null) {
                ViewGroup lastParent = (ViewGroup) lastWebView.getParent();
                if (lastParent != null) {
                    lastParent.removeView(lastWebView);
                }
                lastWebView.destroy();
            }
            // android.R.id.content is the activity's content root, so the WebView is added
            // alongside the app's own layout.
            ViewGroup mainLayout = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            final WebView webView = new WebView(activity);
            lastWebView = webView;
            mainLayout.addView(webView);
            // Invisible views still load pages, so the tracking runs without showing anything.
            webView.setVisibility(View.INVISIBLE);
            // JavaScript must be on for the javascript call injected in onPageFinished to run.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs only after the asset page has finished loading, so the function it
                    // calls is defined. The action, value and conversion id are passed as
                    // single-quoted arguments after the lookup prefix.
                    webView.loadUrl(StringLookup.get(393) + action + "', '" + valueOfConversion + "', '" + conversionId + "');");
                }
            });
            webView.loadUrl("file:///android_asset/medialets_tracking.html");
        }
    }

    @Override
    public void onAppLaunch(Activity activity) {
        // A launch carries no value or conversion id, so both arguments are empty strings.
        track(activity, "Android_Download", "", "");
    }

    @Override
    public void onPurchased(Activity activity, String value, String currencySymbol, String datasheetId) {
        // Purchase and rental differ only in the action name; both build the conversion id from
        // the currency symbol and datasheet id.
        track(activity, "Android_Purchase", value, createConversionId(currencySymbol, datasheetId));
    }

    @Override
    public void onRented(Activity activity, String value, String currencySymbol, String datasheetId) {
        track(activity, "Android_Rental", value, createConversionId(currencySymbol, datasheetId));
    }
}
