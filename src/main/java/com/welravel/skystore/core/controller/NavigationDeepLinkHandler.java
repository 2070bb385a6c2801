/*
 * Handles VIEW intents whose URI has a path segment "n" followed by a navigation id. It records
 * deeplink analytics with the campaign, then loads the navigation menu asynchronously. Depending
 * on where the id sits, it opens the library browse tab, a structured settings page or a catalog
 * browse page, and opens Home if loading fails. On acceptance it clears the intent's action and
 * data, so a later check of the same intent no longer matches.
 */
package com.welravel.skystore.core.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.MainAppModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import lua.StringLookup;

public class NavigationDeepLinkHandler implements DeepLinkHandler {

  /**
   * Path segment whose following segment is taken as the navigation id.
   */
  private final String URL_KEY = "n";
  private final AnalyticsContext analyticsContext;

  /**
   * Example: a URI ending in "/n/films" matches, while one ending in "/n/" does not, since at
   * least one character must follow the slash.
   */
  private final Pattern REGEX_MATCH = Pattern.compile(".*/n/.+");

  public NavigationDeepLinkHandler(AnalyticsContext analyticsContext) {
    this.analyticsContext = analyticsContext;
  }

  @Override
  public boolean handleDeepLink(Activity activity, Intent intent) {

    // Only ACTION_VIEW intents reach the URI check.
    if (isValidIntent(intent)) {
      Uri uri = intent.getData();

      if (isNavigationLink(uri)) {
        // True means the menu load was started, not that any screen was opened.
        boolean navigationFired = fireNavigationLink(uri);

        if (navigationFired) {
          intent.setAction(null);
          intent.setData(null);
        }

        return navigationFired;
      }
    }

    return false;
  }

  private boolean fireNavigationLink(Uri uri) {
    String CAMPAIGN = StringLookup.lookup(1183);
    // The parameter name comes from StringLookup; a missing parameter is tracked as "no_campaign".
    String campaignValue = uri.getQueryParameter(CAMPAIGN) != null ? uri.getQueryParameter(CAMPAIGN) : "no_campaign";

    analyticsContext.put(AnalyticDataKey.SECTION_0, "deeplink")
      .put(AnalyticDataKey.SECTION_1, "navigation")
      .put(AnalyticDataKey.CAMPAIGN, campaignValue)
      .trackState();

    // The query (the campaign) is no part of the navigation id.
    String navValue = getPathValue(uri.buildUpon().clearQuery().build(), URL_KEY);

    // A missing or empty id returns false and leaves the intent as it was, though the analytics
    // state has already been tracked.
    if (!TextUtils.isEmpty(navValue)) {
      // The library is checked first; the settings structure is checked only when present;
      // anything else opens the catalog.
      NavigationController.getInstance().loadNavigation(menu -> {
        if (MenuItemVO.isChildOf(menu.getMenu(), ContentType.MyLibrary.getNavId(), navValue)) {
          //handle library response
          //takes us to a Browse Activity
          showMyLibraryTab(navValue);
        } else if (menu.getSettingsStructured() != null && MenuItemVO.isChild(menu.getSettingsStructured().getItems(), navValue)) {
          //handle settings structured response
          showSettingsStructure(menu.getSettingsStructured(), navValue);
        } else {
          showCatalog(navValue);
        }
      }, error -> {
          // Any failure to load the navigation opens Home.
          showHome();
      });

      // Returns before either callback runs.
      return true;
    }

    return false;
  }

  private String getPathValue(Uri uri, String id) {
    List<String> paths = Arrays.asList(uri.toString().split("/"));

    for (int i = 0; i < paths.size(); i++) {
      if (paths.get(i).equalsIgnoreCase(id)) {
        if (i+1 < paths.size()) {
          return paths.get(i+1);
        }
      }
    }

    return null;
  }

  private boolean isNavigationLink(Uri uri) {
    if (uri == null)
      return false;

    String uriString = uri.toString();

    return REGEX_MATCH.matcher(uriString).matches();
  }

  /**
   * A null intent or a null action gives false.
   */
  private boolean isValidIntent(Intent intent) {
    return intent != null &&
            intent.getAction() != null &&
            intent.getAction().equals(Intent.ACTION_VIEW);
  }

  /**
   * Each show method starts from the application context, which on Android needs
   * FLAG_ACTIVITY_NEW_TASK to launch an activity.
   */
  private void showMyLibraryTab(String libId) {
    Intent intent = NavigationController.getBrowseIntent(MainAppModule.mainAppContext(), ContentType.getInstance(libId));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    MainAppModule.mainAppContext().startActivity(intent);
  }

  /**
   * Builds the chain of menu items from the settings root down to navId and passes it with the
   * root to the settings intent.
   */
  private void showSettingsStructure(MenuItemVO item, String navId) {
    ArrayList<MenuItemVO> path = MenuItemVO.getChildPath(item.getItems(), navId);
    Intent intent = NavigationController.getSettingsStructuredIntent(MainAppModule.mainAppContext(), item, path, navId);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    MainAppModule.mainAppContext().startActivity(intent);
  }

  private void showCatalog(String catalogId) {
    Intent intent = NavigationController.getBrowseIntent(MainAppModule.mainAppContext(), ContentType.getInstance(catalogId));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    MainAppModule.mainAppContext().startActivity(intent);
  }

  private void showHome() {
    // Fallback screen when the navigation menu cannot be loaded.
    Intent intent = NavigationController.getBrowseIntent(MainAppModule.mainAppContext(), ContentType.Home);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    MainAppModule.mainAppContext().startActivity(intent);
  }
}
