/*
 * Supplies three context-menu button providers, each call returning a new instance built with the
 * app's resources. One provider is for downloads tab P3 menus keyed by a DrmDownload, one is for
 * PDP menus keyed by an EntitlementStateVO, and one is for the expired library menu. Nothing is
 * cached between calls.
 */
package com.welravel.skystore.core.module.model;

import com.welravel.skystore.core.model.dialogbutton.DialogButtonProvider;
import com.welravel.skystore.core.model.dialogbutton.DownloadsTabP3ContextMenuButtonProvider;
import com.welravel.skystore.core.model.dialogbutton.MyLibraryExpiredButtonProvider;
import com.welravel.skystore.core.model.dialogbutton.PDPContextMenuProvider;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.builder.EntitlementStateBuilderModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;

public class DialogButtonProviderModule {

    public static DialogButtonProvider<DrmDownload, String> downloadsTabP3ContextMenuButtonBuilder() {
        // This provider also takes the entitlement state builder, whereas the PDP provider below
        // takes the downloads repository.
        return new DownloadsTabP3ContextMenuButtonProvider(MainAppModule.resources(), EntitlementStateBuilderModule.entitlementStateBuilder());

    }

    public static DialogButtonProvider<EntitlementStateVO, String> pdpContextMenuBuilder() {
        return new PDPContextMenuProvider(MainAppModule.resources(), DownloadsRepositoryModule.downloadsRepository());
    }

    /**
     * Both type parameters are Void, so this provider takes no input item and yields no value.
     */
    public static DialogButtonProvider<Void, Void> myLibraryExpiredMenuBuilder() {
        return new MyLibraryExpiredButtonProvider(MainAppModule.resources());
    }
}
