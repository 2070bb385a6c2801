/*
 * Controller for the developer-tools page: it shows the page at once, then fills in the user
 * session when a background request returns. The no-argument constructor gathers its dependencies
 * from module accessors and hands them to the injecting constructor. That constructor stores the
 * URL provider, request queue and request factory used to build the session request. The page's
 * close-page action is routed to onBackPressed.
 */
package com.welravel.skystore.core.phenix.devtools;

import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.models.user.authentication.UserSessionDto;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ServicesProxy;
import com.welravel.skystore.services.platform.user.authentication.GetUserSessionInfo;

import lua.StringLookup;

public class DevToolsPageController extends PageController<DevToolsPage> {

    private static final String TAG = null;

    static {
        StringLookup.init(DevToolsPageController.class, 193);
    }


    private SkyUrlProvider skyUrlProvider;
    private RequestQueue requestQueue;
    private GetRequestFactory<UserSessionDto> getUserInfoRequestFactory;

    /**
     * Each argument comes from a shared module accessor; the session request factory is built here
     * with the object mapper, authenticated headers and a low-priority cache strategy.
     */
    public DevToolsPageController() {
        this(
                NavigationController.getInstance(),
                Module.devToolsPage(),
                com.welravel.skystore.presentation.common.controller.Module.platformProxy(),
                SkyUrlProviderModule.skyUrlProvider(),
                RequestQueueModule.requestQueue(),
                GetUserSessionInfo.getGetUserSessionInfoRequestFactory(
                        ObjectMapperModule.objectMapper(),
                        HeaderProviderModule.authenticatedHeaderProvider(),
                        CacheStrategyModule.lowPriorityCacheStrategy()
                )
        );
    }

    public DevToolsPageController(NavigationController navigationController,
                                  DevToolsPage page,
                                  ServicesProxy manager,
                                  SkyUrlProvider skyUrlProvider,
                                  RequestQueue requestQueue,
                                  GetRequestFactory<UserSessionDto> getUserInfoRequestFactory) {
        super(navigationController, page, manager);
        this.skyUrlProvider = skyUrlProvider;
        this.requestQueue = requestQueue;
        this.getUserInfoRequestFactory = getUserInfoRequestFactory;
    }

    /**
     * Explicit Intent naming this class, for starting the page from the given context.
     */
    public static Intent getNavigationIntent(final Context context){
        return new Intent(context, DevToolsPageController.class);
    }

    @Override
    protected void onDisplayInitialScreen() {
        // Shows the page immediately with no session, so it has content before the network request
        // finishes.
        getPage().displayInfo(getPageController(), null);

        // A new transaction is built on each display, reading the session URL from the provider at
        // that moment.
        GetUserSessionInfo userInfoTransaction = new GetUserSessionInfo(skyUrlProvider.skyUserSession(),
                                                                        requestQueue,
                                                                        getUserInfoRequestFactory);

        // On success the page is redisplayed with the returned session; the empty failure handler
        // leaves the first, session-less view in place.
        getServicesProxy().doAsyncTransaction(
                userInfoTransaction,
                (DevToolsPageController controller, UserSessionDto userSession) -> controller.getPage().displayInfo(getPageController(), userSession),
                (controller, oops) -> {
                });
    }

    @Override
    protected void onSetupCTADispatcher() {
        // Closing the page behaves like the back button.
        getPage().setCTADispatcher(CTAHandler.Dispatcher.newInstance(this::onBackPressed));
    }
}
