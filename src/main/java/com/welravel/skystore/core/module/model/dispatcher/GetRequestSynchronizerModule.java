/*
 * Builds a new GET request synchroniser on each call, combining the request queue, a
 * sort-and-filter URL parameter adder built over the shared preferences, and the authentication
 * error handler.
 */
package com.welravel.skystore.core.module.model.dispatcher;

import com.welravel.skystore.core.model.dispatcher.GetRequestSynchronizer;
import com.welravel.skystore.core.module.model.AuthenticationErrorHandlerModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.CatalogUrlProviderModule;

public class GetRequestSynchronizerModule {

    public static GetRequestSynchronizer getRequestSynchroniser() {
        return new GetRequestSynchronizer(RequestQueueModule.requestQueue(), CatalogUrlProviderModule.sortAndFilterUrlParameterAdder(),
                AuthenticationErrorHandlerModule.authenticationErrorHandler());
    }
}
