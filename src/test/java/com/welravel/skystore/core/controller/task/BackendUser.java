package com.welravel.skystore.core.controller.task;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welravel.skystore.core.model.database.SeededDownloadsDatabase;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.request.sync.SyncRequesterModule;
import com.welravel.skystore.core.module.model.url.SkyUrlPopulatorModule;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.video.VideoDetailModel;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import lua.StringLookup;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.BackendServer;

/**
 * Test helper: the back-end replacement with a signed-in user, the menu's endpoints stored as the
 * boot stores them, and downloads queued as the download worker queues them.
 */
public final class BackendUser {
    private final OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();
    private final ObjectMapper json = ObjectMapperModule.objectMapper();
    public final BackendServer server;
    public final String base;
    private String session;

    public BackendUser(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SeededDownloadsDatabase.create(app);
        server = BackendServer.start(0);
        base = server.baseUrl().replaceAll("/$", "");
        signIn(name);
        SkyPreferencesModule.skyPreferences().addOrUpdateString("endpointMenu", base + "/menu");
        SkyUrlPopulatorModule.skyUrlPopulator().populateWithMenu(offMain(() -> SyncRequesterModule.menuSyncRequester().get(base + "/menu", false)));
        DownloadsRepositoryModule.downloadsRepository().deleteAll();
    }

    /** Signs the name in on the back end and in the app, which keeps the session cookie. */
    public void signIn(String name) throws Exception {
        session = null;
        String code = call("POST", "/oauth/authorize", "username=" + name + "&redirect_uri=x://a").path("location").asText().replaceAll(".*code=", "");
        call("POST", "/session", "{\"token\":\"" + call("POST", "/oauth/token", "{\"code\":\"" + code + "\"}").path("access_token").asText() + "\"}");
        CookieManager.getInstance().setCookie(base, "session=" + session);
        AccountManagerModule.skyAccountManager().addAccount(new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, name));
    }

    public JsonNode call(String method, String url, String body) throws Exception {
        Request.Builder request = new Request.Builder().url(url.startsWith("http") ? url : base + url).method(method, body == null ? null
                : RequestBody.create(body, MediaType.get(body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded")));
        if (session != null) {
            request.header("Cookie", "session=" + session);
        }
        try (Response response = http.newCall(request.build()).execute()) {
            String text = response.header("Location") != null ? "{\"location\":\"" + response.header("Location") + "\"}" : response.body().string();
            session = session == null ? response.header(StringLookup.lookup(996)) : session;
            return json.readTree(text.isEmpty() ? "{}" : text);
        }
    }

    /** Buys the title with a card (the billing stand-in set to paid, as a test may) and returns its entitlement. */
    public Entitlement buy(String assetId) throws Exception {
        call("POST", call("POST", "/payment/mpp", "{}").path("content").path("href").asText(), "card=4111111111111111");
        BackendServer.paid = true;
        call("POST", "/payment/pay/" + assetId + "-est", "{}");
        BackendServer.paid = false;
        return json.treeToValue(call("GET", "/user/options/" + assetId, null).path("content").path("entitlements").path(0), Entitlement.class);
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
