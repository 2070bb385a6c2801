/*
 * Builds a new error handler on each call for a given screen location code. It combines the app
 * context, toaster, dialog helper, account manager, downloads repository, maintenance page request
 * factory, URL provider and the request queue.
 */
package com.welravel.skystore.core.module.controller;

import com.android.volley.RequestQueue;
import com.welravel.skystore.core.controller.error.CommonErrorHandler;
import com.welravel.skystore.core.controller.error.ErrorHandler;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.request.GetRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.module.view.DialogHelperModule;

public class ErrorHandlerModule {

    /**
     * A new handler for the screen at the given location (see ErrorLocationCodes).
     */
    public static ErrorHandler errorHandler(int locationCode) {
        // The queue is fetched once, so the handler receives both this queue and the cache that
        // belongs to the same queue instance.
        RequestQueue requestQueue = RequestQueueModule.requestQueue();
        return new CommonErrorHandler(MainAppModule.mainAppContext(), ToasterModule.skyToaster(), locationCode,
                DialogHelperModule.skyDialogHelper(), AccountManagerModule.skyAccountManager(),
                DownloadsRepositoryModule.downloadsRepository(), GetRequestFactoryModule.maintenancePageRequestFactory(),
                SkyUrlProviderModule.skyUrlProvider(), requestQueue.getCache(), requestQueue);
    }
}
