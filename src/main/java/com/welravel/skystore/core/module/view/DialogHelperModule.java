/*
 * Builds a new dialog helper on each call from the shared preferences, the app resources, the
 * account manager and the process-wide downloads repository; each error handler built in
 * ErrorHandlerModule also gets one.
 */
package com.welravel.skystore.core.module.view;

import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.view.DialogHelper;
import com.welravel.skystore.core.view.SkyDialogHelper;

public class DialogHelperModule {

    public static DialogHelper skyDialogHelper() {
        return new SkyDialogHelper(SkyPreferencesModule.skyPreferences(), MainAppModule.resources(),
                AccountManagerModule.skyAccountManager(), DownloadsRepositoryModule.downloadsRepository());
    }
}
