/*
 * Handles VIEW-style deep links whose authority is "pdp" or "my-library", with the first path
 * segment as asset id and an optional second segment naming play, trailer or download. It tracks
 * the campaign, then fetches the asset details without cache. When the response has both asset
 * type and catalog section, it opens the programme details page, or for my-library the library or
 * downloads tab if signed in. With an asset id and a matching authority, the intent is cleared and
 * true returned before the fetch completes.
 */
package com.welravel.skystore.core.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.model.vo.client.enumeration.Action;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.phenix.model.vo.DeepLinkAction;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.models.catalog.AssetDetailContentDto;
import com.welravel.skystore.services.platform.catalog.GetAssetDetail;
import com.welravel.skystore.support.util.Log;

import java.util.List;

import lua.StringLookup;

public class PDPDeepLinkHandler implements DeepLinkHandler {
    private static final String TAG = null;
    private static final String PARAM_DEEPLINK = null;
    private static final String CAMPAIGN = null;
    private static final String SEASON_ASSET_ID = null;
    private static final String ITEM_ASSET_ID = null;
    public static final String LOCATION_MY_LIBRARY = null;
    private static final String LOCATION_PDP = null;
    private static final String ACTION_PLAY = null;
    private static final String ACTION_DOWNLOAD = null;
    private static final String ACTION_TRAILER = null;
    private static final String NO_CAMPAIGN = null;
    /**
     * skyUrlProvider turns the asset id into the details URL; skyAccountManager decides between
     * the library tabs and the details page.
     */
    private final SkyUrlProvider skyUrlProvider;
    private final SkyAccountManager skyAccountManager;
    private final AnalyticsContext analyticsContext;

    static {
        // fills the static string fields of this class
        StringLookup.initStrings(PDPDeepLinkHandler.class, 514);
    }

    public PDPDeepLinkHandler(SkyUrlProvider skyUrlProvider,
                              SkyAccountManager skyAccountManager, AnalyticsContext analyticsContext) {
        this.skyUrlProvider = skyUrlProvider;
        this.skyAccountManager = skyAccountManager;
        this.analyticsContext = analyticsContext;
    }

    @Override
    public boolean handleDeepLink(Activity activity, Intent receivedIntent) {
        boolean isPDPIntercepted = false;

        // The action must equal a string from StringLookup; otherwise the intent is left as it was
        // and false is returned.
        if (null != receivedIntent && receivedIntent.getAction() != null && receivedIntent.getAction().equals(StringLookup.lookup(1900))) {
            Uri uriData = receivedIntent.getData();

            // An intent with no data is declined.
            if (null == uriData) {
                return false;
            }
            Log.i(TAG, String.format("handleDeepLink(uri:%s)", uriData.toString()));

            // A missing campaign is tracked and forwarded as "no_campaign".
            String campaignValue = uriData.getQueryParameter("campaign") != null ? uriData.getQueryParameter("campaign")
                    : "no_campaign";

            String assetId = null;
            Action assetAction = null;
            List<String> paths = uriData.getPathSegments();
            if (paths != null && !paths.isEmpty()) {
                assetId = paths.get(0);
                if (paths.size() > 1) {
                    String pathAction = paths.get(1);

                    if (pathAction.equalsIgnoreCase("play")) {
                        assetAction = Action.PLAY;
                    } else if (pathAction.equalsIgnoreCase("trailer")) {
                        assetAction = Action.PLAY_TRAILER;
                    } else if (pathAction.equalsIgnoreCase("download")) {
                        assetAction = Action.START_DOWNLOAD;
                    }
                }
            }

            // Tracked even when no asset id was found.
            analyticsContext.put(AnalyticDataKey.SECTION_0, "deeplink")
                    .put(AnalyticDataKey.CAMPAIGN, campaignValue)
                    .trackState();

            if (null != assetId) {
                //Generally Deep Link would direct to a PDP.
                final String seasonAssetId = uriData.getQueryParameter("seasonassetid");
                final String itemAssetId = uriData.getQueryParameter("itemassetid");

                // The no-cache strategy makes each deep link fetch the asset details anew.
                GetRequestFactory<AssetDetailContentDto> getAssetDetailRequestFactory = GetAssetDetail.getGetAssetDetailRequestFactory(ObjectMapperModule
                        .objectMapper(), HeaderProviderModule.authenticatedHeaderProvider(),
                        CacheStrategyModule.noCacheStrategy());
                final String pdpUrl = skyUrlProvider.pdpUrl(assetId);
                GetAssetDetail getAssetDetail = new GetAssetDetail(pdpUrl, RequestQueueModule
                        .requestQueue(), getAssetDetailRequestFactory);

                // Decided from the authority alone before the response arrives; other authorities
                // still trigger the fetch but end in false.
                isPDPIntercepted = uriData.getAuthority().equals("pdp") || uriData.getAuthority().equals(
                        "my-library");

                // Copied into final locals because the lambda below can only capture effectively
                // final variables, and assetId is reassigned above.
                final Action action = assetAction;
                final String intentAssetId = assetId;

                // Fetch errors are dropped, so a failed lookup opens nothing while the intent may
                // already be cleared.
                getAssetDetail.execute(
                        response -> {
                            // A null activity or a response lacking asset type or catalog section
                            // opens nothing.
                            if (activity != null && response.getContent().getAssetType().isPresent() && response.getContent().getCatalogSection().isPresent
                                    ()) {
                                if (uriData.getAuthority().equals("pdp")) {
                                    Intent primaryIntent = NavigationController.getProgrammeDetailsIntent(activity,
                                            pdpUrl,
                                            action,
                                            campaignValue,
                                            seasonAssetId,
                                            itemAssetId,
                                            response.getContent().getAssetType().get(),
                                            response.getContent().getCatalogSection().get());

                                    // Marks the details page as opened from a deep link.
                                    primaryIntent.putExtra("deeplink", "deeplink");
                                    activity.startActivity(primaryIntent);
                                } else if (uriData.getAuthority().equals("my-library")) {
                                    Intent mainAppIntent = null;
                                    if (skyAccountManager.isSignedIn()) {
                                        // Download goes to the downloads tab with a DeepLinkAction
                                        // carrying the three ids; any other action, null included,
                                        // opens the library tab and the action is dropped.
                                        if (action == Action.START_DOWNLOAD) {
                                            DeepLinkAction deepLinkAction =
                                                    new DeepLinkAction(action, intentAssetId, seasonAssetId, itemAssetId);
                                            mainAppIntent = NavigationController.getBrowseIntent(activity, ContentType.MyDownloads, deepLinkAction);
                                        } else {
                                            mainAppIntent = NavigationController.getBrowseIntent(activity, ContentType.MyLibrary);
                                        }

                                        activity.startActivity(mainAppIntent);
                                    } else {
                                        // A signed-out user gets the details page instead of a
                                        // library tab.
                                        activity.startActivity(NavigationController.getProgrammeDetailsIntent(
                                                activity,
                                                pdpUrl,
                                                action,
                                                campaignValue,
                                                seasonAssetId,
                                                itemAssetId,
                                                response.getContent().getAssetType().get(),
                                                response.getContent().getCatalogSection().get()));
                                    }
                                }
                            }
                        },
                        error -> {
                        });
            }
        }


        // Runs right away, without waiting for the asynchronous fetch started above.
        if (isPDPIntercepted) {
            receivedIntent.setAction(null);
            receivedIntent.setData(null);
            return true;
        }
        return false;
    }
}
