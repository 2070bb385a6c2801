/*
 * Each call builds a new entitlement state builder from the account manager and the process-wide
 * downloads repository, so every builder is handed the same repository object.
 */
package com.welravel.skystore.core.module.model.builder;

import com.welravel.skystore.core.model.EntitlementStateBuilder;
import com.welravel.skystore.core.model.SkyEntitlementStateBuilder;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;

public class EntitlementStateBuilderModule {

    public static EntitlementStateBuilder entitlementStateBuilder() {
        return new SkyEntitlementStateBuilder(AccountManagerModule.skyAccountManager(), DownloadsRepositoryModule.downloadsRepository());
    }
}
