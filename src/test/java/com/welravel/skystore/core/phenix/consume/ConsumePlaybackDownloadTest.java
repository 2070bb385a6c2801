package com.welravel.skystore.core.phenix.consume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lannebex.drmagent.SecureDeviceCheckCallback;
import com.lannebex.drmagent.SecureDeviceResult;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.checker.ObmeLiaDeviceChecker;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.database.SeededDownloadsDatabase;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.util.time.TimeFormatterModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.models.catalog.AssetDetailContentDto;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.video.VideoDetailDto;
import com.welravel.skystore.player.drm.DrmAgentWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Date;

import lua.StringLookup;
import stubserver.BackendServer;
import stubserver.Customer;

/**
 * Offline playback of a finished download: the player's next-episode start (as in
 * ConsumePlaybackStreamingTest) finds the title in the downloads database and prepares it from there.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsumePlaybackDownloadTest {
    private final ObjectMapper mapper = ObjectMapperModule.objectMapper();
    private DownloadsRepository downloads;
    private BackendServer server;
    private Customer customer;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SeededDownloadsDatabase.create(app);
        downloads = DownloadsRepositoryModule.downloadsRepository();
        server = BackendServer.start(0);
        // An activated DRM agent answers the secure-device check (the no-op one never does); the checker keeps the answer.
        DrmAgentWrapper agent = (DrmAgentWrapper) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{DrmAgentWrapper.class},
                (proxy, method, args) -> {
                    ((SecureDeviceCheckCallback) args[1]).onCompleted(new SecureDeviceResult());
                    return null;
                });
        new ObmeLiaDeviceChecker(app, agent, true).isSecureDevice(null);
    }

    @After
    public void tearDown() {
        server.stop();
        BackendServer.paid = false;
    }

    private JsonNode call(String method, String path, String body) throws Exception {
        return customer.call(method, path.replace(server.baseUrl().replaceAll("/$", ""), ""), body);
    }

    /** Buys the offer on the back end and stores the title as the download engine does once its file is complete. */
    private Entitlement downloaded(String assetId, String offer) throws Exception {
        customer = customer == null ? new Customer(server, "viewer") : customer;
        JsonNode ent = customer.buy(assetId + "-" + offer).path("entitlements").path(0);
        String options = ent.path("content").path("video").path("links").path(0).path("href").asText();
        String video = call("GET", options, null).path("content").path("videos").path(0).path("links").path(0).path("href").asText();
        Entitlement entitlement = mapper.treeToValue(ent, Entitlement.class);
        downloads.queueDownload("/assets/" + assetId, video, mapper.treeToValue(call("GET", "/assets/" + assetId, null), AssetDetailContentDto.class).getContent(),
                mapper.treeToValue(call("GET", video, null), VideoDetailDto.class).getContent(), false, options, null, null, null, entitlement, null, false);
        downloads.updateStateForId(assetId, DownloadState.DOWNLOADED);
        // The phone is offline from here on.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        return entitlement;
    }

    private ConsumePreparationActivity play(String assetId, Entitlement entitlement) {
        AssetPlayable asset = new AssetPlayable(AssetProgress.ZERO, assetId, null, null, entitlement.getId(), null, null, "player", null,
                CatalogSectionType.Movies, AssetType.Programme, assetId, assetId, 0, 0, false, null, null, null);
        ConsumePreparationActivity activity = Robolectric.buildActivity(ConsumePreparationActivity.class, NavigationController.getPlaybackPreparationIntent(
                RuntimeEnvironment.getApplication(), asset, entitlement, null, true, false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String title(ConsumePreparationActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getStringExtra(StringLookup.lookup(2108));
    }

    @Test
    public void aDownloadedFilmPlaysOfflineFromItsStoredFile() throws Exception {
        Entitlement entitlement = downloaded("m3", "est");
        DrmDownload download = downloads.getDownloadForId("m3");

        ConsumePreparationActivity activity = play("m3", entitlement);

        Intent player = shadowOf(activity).getNextStartedActivity();
        assertTrue(player.getBooleanExtra("downloadandplay", false));
        assertEquals(download.getDeliveryEndpoint(), ((AssetPlayable) player.getParcelableExtra(StringLookup.get(1265))).getVideoSourceUrl());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBlockedDownloadOrAnExpiredRentalOrALockedDeviceIsNotPlayed() throws Exception {
        Entitlement rental = downloaded("m1", "tvod");
        downloads.updateBlockPlaybackForId("m1", true);
        ConsumePreparationActivity blocked = play("m1", rental);
        assertEquals(blocked.getString(R.string.errorBlockedDownloadsTitle), title(blocked));

        // The rental's 48 hours ran out yesterday.
        downloads.updateBlockPlaybackForId("m1", false);
        Date yesterday = new Date(System.currentTimeMillis() - 86_400_000L);
        downloads.updateLicenseDetails("m1", TimeFormatterModule.timeFormatter().format(new Date(yesterday.getTime() - 172_800_000L)),
                TimeFormatterModule.timeFormatter().format(yesterday), null);
        ConsumePreparationActivity expired = play("m1", rental);
        assertEquals(expired.getString(R.string.rentalExpired), title(expired));

        // The last device status left this device unlocked (the checker reads that under a hidden key) with no free slot.
        downloads.updateLicenseDetails("m1", "", "", null);
        SkyPreferencesModule.skyPreferences().addOrUpdateBoolean(StringLookup.lookup(530), false);
        SkyPreferencesModule.skyPreferences().addOrUpdateInt("availableDeviceSlots", 0);
        ConsumePreparationActivity locked = play("m1", rental);
        assertEquals(locked.getString(R.string.deviceLimitReached), title(locked));
    }
}
