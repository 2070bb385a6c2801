package com.welravel.skystore.core.controller.task;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.database.SeededDownloadsDatabase;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.request.sync.SyncRequesterModule;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.presentation.settings.SettingsHub;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import stubserver.BackendServer;
import stubserver.Customer;

/**
 * Test helper: the back-end replacement with a signed-in user, its menu loaded as the boot loads
 * it, and downloads queued as the download worker queues them.
 */
public final class BackendUser {
    private final ObjectMapper json = ObjectMapperModule.objectMapper();
    private final BackendServer server;
    public final String base;
    private Customer customer;

    public BackendUser(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsHub.forgetStatics();
        SeededDownloadsDatabase.create(app);
        server = BackendServer.start(0);
        base = server.baseUrl().replaceAll("/$", "");
        if (name != null) {
            signIn(name);
        }
        SkyPreferencesModule.skyPreferences().addOrUpdateString("endpointMenu", base + "/menu");
        // The menu as the boot's navigation load ends: held by the navigation controller, its links stored as endpoints.
        NavigationController.getInstance().onMenuLoaded(offMain(() -> SyncRequesterModule.menuSyncRequester().get(base + "/menu", false)),
                Collections.emptyMap(), Collections.emptyList());
        SettingsHub.awaitRequests();
        DownloadsRepositoryModule.downloadsRepository().deleteAll();
    }

    /** Signs the name in on the back end (with a card) and in the app, which keeps the session cookie. */
    public void signIn(String name) throws Exception {
        signIn(name, true);
    }

    /** As above, with a card or without one (a Sky customer who pays by contract). */
    public void signIn(String name, boolean card) throws Exception {
        customer = new Customer(server, name, card);
        // A sign-out in an earlier test of this process leaves its account removal unanswered; end it as its callback does.
        ReflectionHelpers.setField(AccountManagerModule.skyAccountManager(), "signedInAccount", null);
        ReflectionHelpers.setField(AccountManagerModule.skyAccountManager(), "isDeletingCredentials", false);
        AccountManagerModule.skyAccountManager().addAccount(new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, name));
    }

    /** Stops the back end and forgets the downloads, so that later tests start without them. */
    public void stop() {
        server.stop();
        DownloadsRepositoryModule.downloadsRepository().deleteAll();
    }

    public void addCard() throws Exception {
        customer.addCard();
    }

    public JsonNode call(String method, String url, String body) throws Exception {
        return customer.call(method, url.replace(base, ""), body);
    }

    /** Buys the title with a card (the billing stand-in set to paid, as a test may) and returns its entitlement. */
    public Entitlement buy(String assetId) throws Exception {
        return buy(assetId, "est");
    }

    /** Buys the title's offer ("est", "tvod") as above. */
    public Entitlement buy(String assetId, String offer) throws Exception {
        JsonNode options = customer.buy(assetId + "-" + offer);
        BackendServer.paid = false;
        return json.treeToValue(options.path("entitlements").path(0), Entitlement.class);
    }

    /** Where the back end has sent the entitlement: households, boxes, remote downloads. */
    public List<String> sentTo(String entitlementId) {
        return customer.sentTo(entitlementId);
    }

    /** Queues the title's download into the app's repository from the back end's details, as the download worker does. */
    public DrmDownload download(String assetId, Entitlement entitlement) throws Exception {
        AssetDetailModel asset = json.treeToValue(call("GET", "/assets/" + assetId, null).path("content"), AssetDetailModel.class);
        String videoUrl = base + "/video/" + entitlement.getId() + "/" + assetId + "/HD";
        VideoDetailModel video = json.treeToValue(call("GET", videoUrl, null).path("content"), VideoDetailModel.class);
        return DownloadsRepositoryModule.downloadsRepository().queueDownload(base + "/assets/" + assetId, videoUrl, asset, video, false,
                base + "/video/options/" + entitlement.getId() + "/" + assetId, null, null, null, entitlement, asset.getRatings(), false);
    }

    /** Runs the job on a background thread, as its caller does, while the main looper delivers the responses. */
    public static <T> T offMain(Callable<T> job) throws Exception {
        FutureTask<T> task = new FutureTask<>(job);
        new Thread(task).start();
        for (long end = System.currentTimeMillis() + 20_000; !task.isDone() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return task.get();
    }
}
