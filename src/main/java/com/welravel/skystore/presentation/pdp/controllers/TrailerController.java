/*
 * Starts trailer playback from a programme details page, and reports failures. onTrailerClicked
 * first records a click analytics action. When a URL is given, it asks the trailer request factory
 * for the trailer's video options. On success it builds an AssetPlayable and opens the trailer
 * player through the host activity. On a request error, showTrailerNavigationError maps the Volley
 * error type to an analytics error message, shows a generic error dialog and logs a consume-error
 * event. The host activity is fixed at construction, while assetDetailModel is replaced on every
 * click and later read by the error path.
 */
package com.welravel.skystore.presentation.pdp.controllers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.BadUrlError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.welravel.skystore.comms.RequestHandler;
import com.welravel.skystore.core.MainChromeCastApp;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.vo.client.CoreAssetDataVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.PurchaseStatus;
import com.welravel.skystore.core.model.vo.server.video.ServerVideoOptionsContentOld;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.core.phenix.module.model.dispatcher.RequestDispatcherModule;
import com.welravel.skystore.core.phenix.module.model.request.RequestFactoryModule;
import com.welravel.skystore.core.util.ConverterUtils;
import com.welravel.skystore.core.util.VideoDetailUtils;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.models.catalog.AssetDetailModel;

import lua.StringLookup;

public class TrailerController {

    public static final int NO_BOXSET_ID = 0;
    /**
     * Used both to build the player and dialog intents and to start them, on the success path and
     * the error path alike.
     */
    private Activity hostActivity;
    /**
     * Overwritten on every click and read only by showTrailerNavigationError. An error therefore
     * reports the model of the most recent click, even if an earlier request is the one that
     * failed.
     */
    private AssetDetailModel assetDetailModel;

    static {
        // Runs once when the class loads, before any StringLookup.get call in this class.
        StringLookup.init(TrailerController.class, 1156);
    }

    public TrailerController(Activity activity) {
        this.hostActivity = activity;
    }

    /**
     * Tracking happens before the null check, so a null trailerUrl still records the click but
     * sends no request and opens nothing.
     */
    public void onTrailerClicked(
            ProgrammeDetailsWrapperVO details,
            String trailerUrl,
            int boxsetItem,
            String paramCampaign,
            AnalyticsContext currentAnalyticsContext,
            AssetDetailModel assetDetailModel) {

        this.assetDetailModel = assetDetailModel;

        String trailerAction = StringLookup.get(636);
        // The same looked-up string is sent as both link name and action, and the programme slug
        // is sent as the title.
        AnalyticsContext trailerClick = currentAnalyticsContext.newContext()
                .put(AnalyticDataKey.LINK_NAME, trailerAction).put(AnalyticDataKey.ACTION, trailerAction)
                .put(AnalyticDataKey.CAMPAIGN, paramCampaign).put(AnalyticDataKey.TITLE, details.getCoreData().getSlug());
        trailerClick.trackAction();

        if (trailerUrl != null) {
            // An absent connection state is treated as not casting.
            boolean isCasting = MainChromeCastApp.isConnected().or(false);

            // When casting, the URL keeps its existing query and gains
            // targetDeviceModel=Chromecast. For example, a query of id=5 becomes
            // id=5&targetDeviceModel=Chromecast.
            if (isCasting) {
                Uri uri = Uri.parse(trailerUrl);
                Uri.Builder uriBuilder = uri.buildUpon();
                uriBuilder.appendQueryParameter("targetDeviceModel", "Chromecast");
                trailerUrl = uriBuilder.toString();
            }

            String finalTrailerUrl = trailerUrl;
            // send() dispatches the request, and exactly one of the callback methods below
            // receives the outcome.
            RequestDispatcherModule.requestDispatcher(RequestFactoryModule.trailerRequestFactory())
                    .newRequestForced(finalTrailerUrl)
                    .onResult(new RequestHandler.Callback<ServerVideoOptionsContentOld>() {
                        @Override
                        public void onSuccess(final ServerVideoOptionsContentOld serverVideoOptionsContent) {
                            // Without a campaign, the prefix comes from a looked-up string; with
                            // one it is "deeplink". A campaign-tracked launch therefore gives
                            // "deeplinkstreamed".
                            String referrer = (paramCampaign == null ? StringLookup.get(1026) : "deeplink") + "streamed";

                            final String trailerVideoUrl = ConverterUtils.findTrailerVideoLinkInTrailerOptions(serverVideoOptionsContent);
                            String trailerDeliveryPath = VideoDetailUtils.getDeliveryFilePathOrOverride(trailerVideoUrl, SkyPreferencesModule.skyPreferences());

                            // If no delivery path can be resolved, nothing happens: no player
                            // opens, no dialog is shown and no error is logged.
                            if (trailerDeliveryPath != null) {
                                AssetProgress assetProgress = new AssetProgress(0, 0.0F);
                                CoreAssetDataVO coreData = details.getCoreData();

                                // boxsetItem of -1 selects the title and slug from coreData; any
                                // other value takes them from assetDetailModel and passes
                                // boxsetItem through. The asset is always marked NotPurchased and
                                // carries the referrer built above.
                                AssetPlayable assetPlayable = new AssetPlayable(assetProgress, coreData.getId(), null, null, null, null,
                                        null, referrer, PurchaseStatus.NotPurchased,
                                        coreData.getCatalogSectionType(), coreData.getAssetTypeVal(),
                                        (boxsetItem != -1) ? assetDetailModel.getTitle() : coreData.getTitle(),
                                        (boxsetItem != -1) ? assetDetailModel.getSlug() : coreData.getSlug(), -1, boxsetItem,
                                        false, coreData.getTitle(), details.getMetaData().getGenres(),
                                        null);
                                assetPlayable.setVideoSourceUrl(trailerDeliveryPath);

                                // The attempt event is logged before the player activity is
                                // started.
                                FirebaseEventLogger.setConsumeTrailerAttempt(assetPlayable);
                                Intent intent = NavigationController.getPlayerIntentForTrailer(hostActivity, assetPlayable, coreData, isCasting);
                                hostActivity.startActivity(intent);
                            }
                        }

                        @Override
                        public void onError(VolleyError reason, Request<ServerVideoOptionsContentOld> request) {
                            showTrailerNavigationError(reason);
                        }
                    }).send();
        }
    }

    /**
     * Each branch sets the analytics message on the enum constant and then reads back its text for
     * the dialog. errorThrown records which error class is reported.
     */
    private void showTrailerNavigationError(VolleyError reason) {

        final String title = MainAppModule.mainApp().getString(R.string.trailerErrorHeader);
        String message;
        String errorThrown;

        // NoConnectionError is a subclass of NetworkError in Volley, so both land here. Both
        // report the NoConnectionError class name.
        if (reason instanceof NoConnectionError || reason instanceof NetworkError) {
            AnalyticsForErrorMessage.TRAILER_ERROR_NETWORK_CONNECTION.setAnalyticsMessageForErrors();
            message = AnalyticsForErrorMessage.TRAILER_ERROR_NETWORK_CONNECTION.getMessage();
            errorThrown = NoConnectionError.class.getName();

        } else if (reason instanceof ServerError) {
            AnalyticsForErrorMessage.TRAILER_ERROR_API_MANAGED_ERROR.setAnalyticsMessageForErrors();
            message = AnalyticsForErrorMessage.TRAILER_ERROR_API_MANAGED_ERROR.getMessage();
            errorThrown = ServerError.class.getName();

        } else if (reason instanceof TimeoutError) {
            AnalyticsForErrorMessage.TRAILER_ERROR_API_RESPONSE_TIMEOUT.setAnalyticsMessageForErrors();
            message = AnalyticsForErrorMessage.TRAILER_ERROR_API_RESPONSE_TIMEOUT.getMessage();
            errorThrown = TimeoutError.class.getName();

        } else if (reason instanceof ParseError) {
            AnalyticsForErrorMessage.TRAILER_ERROR_API_MALFORMED_RESPONSE_DATA.setAnalyticsMessageForErrors();
            message = AnalyticsForErrorMessage.TRAILER_ERROR_API_MALFORMED_RESPONSE_DATA.getMessage();
            errorThrown = ParseError.class.getName();

        } else if (reason instanceof BadUrlError) {
            AnalyticsForErrorMessage.TRAILER_ERROR_API_INVALID_ENDPOINT.setAnalyticsMessageForErrors();
            message = AnalyticsForErrorMessage.TRAILER_ERROR_API_INVALID_ENDPOINT.getMessage();
            errorThrown = BadUrlError.class.getName();

        } else {
            AnalyticsForErrorMessage.TRAILER_ERROR_UNKNOWN_ERROR.setAnalyticsMessageForErrors();
            message = AnalyticsForErrorMessage.TRAILER_ERROR_UNKNOWN_ERROR.getMessage();
            errorThrown = reason.toString();
        }

        // The dialog is started before the error is logged, using the title and message chosen
        // above.
        Intent dialogInSelector = NavigationController.getSkyGenericDialogIntent(hostActivity, title, message, AlertType.ERROR);
        hostActivity.startActivity(dialogInSelector);

        FirebaseEventLogger.setConsumeTrailerErrorFirebase(this.assetDetailModel, errorThrown, message);
    }

}
