/*
 * Activity that opens a franchise page for an asset detail endpoint passed in its launching
 * intent. On start it shows a spinner screen and reads the endpoint extra. If the device is
 * online, it fetches the asset detail with authenticated headers and a low-priority cache
 * strategy. A successful response replaces the spinner with the franchise screen. Being offline or
 * a failed request closes the page and shows an error toast. Back navigation from the screen
 * reaches this controller through the CTA dispatcher set up here, which also closes the page.
 */
package com.welravel.skystore.presentation.franchise;

import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.module.controller.ToasterModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.core.view.Toaster;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.presentation.common.controller.ServicesProxy;
import com.welravel.skystore.services.platform.catalog.GetAssetDetail;
import com.fasterxml.jackson.databind.ObjectMapper;

import lua.StringLookup;

public class FranchisePageController extends PageController<FranchisePage> {

    public static final String PARAM_ENDPOINT = null;

    private final RequestQueue requestQueue;
    private final ObjectMapper jsonMapper;
    private final HeaderProvider headerProvider;
    private final CacheStrategy cacheStrategy;
    private final Toaster skyToaster;
    private final ConnectivityChecker connectivityChecker;

    // Registers this class with StringLookup.
    static {
        StringLookup.init(FranchisePageController.class, 888);
    }

    public FranchisePageController() {
        this(NavigationController.getInstance(),
                Module.franchisePage(),
                com.welravel.skystore.presentation.common.controller.Module.platformProxy());
    }

    public FranchisePageController(final NavigationController navigationController, final FranchisePage page, final ServicesProxy servicesProxy) {
        super(navigationController, page, servicesProxy);
        // Dependencies come from module accessors rather than the constructor arguments: headers
        // are the authenticated set, and caching uses the low-priority strategy.
        requestQueue = RequestQueueModule.requestQueue();
        jsonMapper = ObjectMapperModule.objectMapper();
        headerProvider = HeaderProviderModule.authenticatedHeaderProvider();
        cacheStrategy = CacheStrategyModule.lowPriorityCacheStrategy();
        skyToaster = ToasterModule.skyToaster();
        connectivityChecker = ConnectivityCheckerModule.androidConnectivityChecker();
    }

    public static Intent getNavigationIntent(final String pdpEndpoint, final Context context) {
        // The extra is stored under the same lookup key that showSpinnerScreen uses to read the
        // endpoint back, so both sides must keep using that key.
        Intent intent = new Intent(context, FranchisePageController.class);
        intent.putExtra(StringLookup.get(380), pdpEndpoint);
        return intent;
    }

    @Override
    protected void onDisplayInitialScreen() {
        showSpinnerScreen(this);
    }

    @Override
    protected void onSetupCTADispatcher() {
        // Every back navigation from a screen on this page ends the page, whatever screen or
        // position is passed.
        getPage().setCTADispatcher(CTAHandler.Dispatcher.newInstance(new CTAHandler() {

            @Override
            public void onNavigateBack(ScreenController<CTAHandler.Dispatcher> screen, int position) {
                finish();
            }
        }));
    }

    private void showSpinnerScreen(final PageController<FranchisePage> pageController) {
        final FranchisePage page = pageController.getPage();
        page.displaySpinnerScreen(pageController);
        // The request starts right after the spinner is shown, so the spinner stays up until the
        // request either shows the franchise screen or closes the page.
        doFranchiseRequest(getIntent().getStringExtra(StringLookup.get(380)));
    }

    private void doFranchiseRequest(final String pdpEndpoint) {
        // Connectivity is checked first. When offline, no network call is made and the same exit
        // as a failed request is taken.
        if(!connectivityChecker.isConnected()) {
            doFranchiseRequestError();
        } else {
            GetAssetDetail networkOperation = new GetAssetDetail(pdpEndpoint,
                    requestQueue,
                    GetAssetDetail.getGetAssetDetailRequestFactory(jsonMapper,
                            headerProvider,
                            cacheStrategy));
            // Only the response's content reaches the success path; any error takes the same route
            // as being offline.
            networkOperation.execute(
                    response -> doFranchiseRequestSuccess(this, response.getContent()),
                    error -> doFranchiseRequestError());
        }
    }

    private void doFranchiseRequestSuccess(final PageController<FranchisePage> pageController, final AssetDetailModel assetDetailModel) {
        showFranchisePage(pageController, assetDetailModel);
    }

    private void doFranchiseRequestError() {
        // Closes the page and shows the pdpErrorUnknownError message; both the offline case and a
        // failed request end here.
        finish();
        skyToaster.toastMessage(getString(R.string.pdpErrorUnknownError));
    }

    private static void showFranchisePage(final PageController<FranchisePage> pageController, final AssetDetailModel assetDetailModel) {
        final FranchisePage page = pageController.getPage();
        page.displayFranchiseScreen(pageController, assetDetailModel);
    }
}
