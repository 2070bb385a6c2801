/*
 * Lazily builds one cookie-based authentication error handler from the app context, the shared
 * request queue and the account manager, then returns that same handler on every later call.
 */
package com.welravel.skystore.core.module.model;

import com.welravel.skystore.core.controller.error.AuthenticationErrorHandler;
import com.welravel.skystore.core.controller.error.CookieAuthenticationErrorHandler;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;

public class AuthenticationErrorHandlerModule {

    private static AuthenticationErrorHandler authenticationErrorHandler;

    public static AuthenticationErrorHandler authenticationErrorHandler() {
        // Building the handler also builds and registers the account manager if it does not exist
        // yet, because skyAccountManager() creates it on first use.
        if (authenticationErrorHandler == null) {
            authenticationErrorHandler =
                    new CookieAuthenticationErrorHandler(MainAppModule.mainAppContext(),
                        RequestQueueModule.requestQueue(),
                            AccountManagerModule.skyAccountManager());
        }
        return authenticationErrorHandler;
    }
}
