/*
 * Activity-level controller for the remote-download journey. Callers start it with
 * getNavigationIntent, which carries the options list and a movie title. onDisplayInitialScreen
 * reads the options back and shows them. The dispatcher set up in onSetupCTADispatcher turns
 * screen actions into work: it closes the activity, opens the settings FAQ after a navigation
 * fetch, or shows a spinner, submits the download request and then shows the confirmation or
 * finishes.
 */
package com.welravel.skystore.presentation.remotedownload;

import android.content.Context;
import android.content.Intent;

import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsLogger;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.models.ResponseDtoBase;
import com.welravel.skystore.models.platform.navigation.NavigationDto;
import com.welravel.skystore.models.user.remotedownload.RemoteDownloadOption;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ServicesProxy;
import com.welravel.skystore.services.platform.platform.GetNavigationInfo;
import com.welravel.skystore.services.platform.user.remotedownload.RequestRemoteDownload;
import com.welravel.skystore.support.util.Log;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

public class RemoteDownloadPageController extends PageController<RemoteDownloadPage> {
    private static final String PARAM_ANALYTICS_FIND_OUT_MORE = null;
    private static final String PARAM_ANALYTICS_MOVIE_TITLE = null;
    private static final String PARAM_REMOTE_DOWNLOAD_OPTIONS = null;
    private static final String TAG = null;

    static {
        StringLookup.lookup(RemoteDownloadPageController.class, 834);
    }

    /**
     * Default wiring uses the shared navigation controller, a new page and the platform services
     * proxy.
     */
    public RemoteDownloadPageController() {
        this(NavigationController.getInstance(), Module.remoteDownloadPage(), com.welravel.skystore.presentation.common.controller.Module.platformProxy());
    }

    public RemoteDownloadPageController(final NavigationController navigationController,
                                        final RemoteDownloadPage page,
                                        final ServicesProxy servicesProxy) {
        super(navigationController, page, servicesProxy);
    }

    /**
     * Builds the launch intent. Reorder-to-front brings an existing instance forward instead of
     * stacking a new one.
     */
    public static Intent getNavigationIntent(final Context context, final List<RemoteDownloadOption> remoteDownloadOptions, final String movieTitle) {
        final Intent intent = new Intent(context, RemoteDownloadPageController.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Copied into an ArrayList because putParcelableArrayListExtra takes that type. The key
        // matches the one onDisplayInitialScreen reads.
        final ArrayList<RemoteDownloadOption> paramsOptions = new ArrayList<>(remoteDownloadOptions);
        intent.putParcelableArrayListExtra(StringLookup.lookup(1568), paramsOptions);
        intent.putExtra("movieTitle", movieTitle);
        return intent;
    }

    private void setAnalyticsFindOutMore() {
        // The title comes from the extra set in getNavigationIntent.
        final String movieTitle = getIntent().getStringExtra("movieTitle");
        new AnalyticsLogger().fireAnalyticsRRDFindOutMoreClick(movieTitle, "movieTitle");
    }

    private void setAnalyticsTrack(final boolean penaltyReceived, final String movieTitle) {
        final String movieTitleIntent = getIntent().getStringExtra("movieTitle");
        // Joins the given label and the outcome. A video string "HD" with success gives "HD:true".
        final String result = movieTitle + ":" + String.valueOf(penaltyReceived);
        new AnalyticsLogger().fireAnalyticsRRDResponse(movieTitleIntent, penaltyReceived, result);
    }

    @Override
    protected void onSetupCTADispatcher() {

        getPage().setCTADispatcher(CTAHandler.Dispatcher.newInstance(new CTAHandler() {

            @Override
            public void onClosePage() {
                finish();
            }

            @Override
            public void onFindOutMore() {
                // Fetches navigation info first and opens the settings FAQ only when that fetch
                // succeeds. The returned DTO is not used. On failure the error is logged and the
                // user stays on the page.
                new GetNavigationInfo(SkyUrlProviderModule.skyUrlProvider().menuUrl(), RequestQueueModule.requestQueue(), GetNavigationInfo.getGetNavigationInfoRequestFactory(ObjectMapperModule.objectMapper(), HeaderProviderModule.signedHeaderProvider(), CacheStrategyModule.lowPriorityCacheStrategy())).execute((NavigationDto navigationDto) -> {
                    // The analytics event fires only after the FAQ activity has been started.
                    getPageController().startActivity(getNavigationController().getSettingsIntent(getPageController(), ContentType.SettingsFAQ));
                    setAnalyticsFindOutMore();
                }, (e) -> {
                    Log.e(TAG, StringLookup.lookup(508));
                });
            }

            @Override
            public void onPerformRemoteDownload(final RemoteDownloadOption remoteDownloadOption) {
                // The spinner screen is shown before the request starts, so the user sees progress
                // while it runs.
                getPage().displayRemoteDownloadRequestInProgress(getPageController());

                final RequestRemoteDownload requestRemoteDownload = new RequestRemoteDownload(remoteDownloadOption, RequestQueueModule.requestQueue(), RequestRemoteDownload.getRemoteDownloadRequestFactory(ObjectMapperModule.objectMapper(), HeaderProviderModule.signedHeaderProvider()));
                // Both callbacks receive the controller. Success records a true result and shows
                // the requested screen. Failure logs the error, records a false result and closes
                // the activity.
                getServicesProxy().doAsyncTransaction(requestRemoteDownload, (RemoteDownloadPageController controller, ResponseDtoBase response) -> {
                    setAnalyticsTrack(true, remoteDownloadOption.getContent().getVideo().toString());
                    ((RemoteDownloadPage) controller.getPage()).displayRemoteDownloadRequested(controller);
                }, (controller, exception) -> {
                    Log.e(TAG, "Error while submitting rental remote download request.");
                    setAnalyticsTrack(false, remoteDownloadOption.getContent().getVideo().toString());
                    finish();
                });
            }
        }));
    }

    @Override
    protected void onDisplayInitialScreen() {
        // Reads the options under the key written by getNavigationIntent and shows them as the
        // first screen.
        ArrayList<RemoteDownloadOption> remoteDownloadOptions = getIntent().getParcelableArrayListExtra(StringLookup.lookup(1568));
        getPage().displayRemoteDownloadOptions(getPageController(), remoteDownloadOptions);
    }
}
