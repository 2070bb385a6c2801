package com.welravel.skystore.core.phenix.consume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.lannebex.drmagent.SecureDeviceCheckCallback;
import com.lannebex.drmagent.SecureDeviceResult;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.checker.ObmeLiaDeviceChecker;
import com.welravel.skystore.core.model.database.SeededDownloadsDatabase;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.player.drm.DrmAgentWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import lua.StringLookup;
import stubserver.BackendServer;
import stubserver.Customer;

/** Stream preparation, started as the player's watch-next starts it, against the back-end replacement. */
@RunWith(RobolectricTestRunner.class)
public class ConsumePlaybackStreamingTest {
    private BackendServer server;
    private String base;
    private Customer customer;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SeededDownloadsDatabase.create(app);
        server = BackendServer.start(0);
        base = server.baseUrl().replaceAll("/$", "");
        // The menu's endpoints; the app reads the adult-PIN sync link under a hidden key.
        SkyPreferencesModule.skyPreferences().addOrUpdateString("endpointDeviceStatus", base + "/device/status");
        SkyPreferencesModule.skyPreferences().addOrUpdateString("endpointcreatedevice", base + "/device");
        SkyPreferencesModule.skyPreferences().addOrUpdateString(StringLookup.get(1922), base + "/pin/adult/sync");
        // An activated DRM agent answers the secure-device check (the no-op one never does); the checker keeps the answer.
        DrmAgentWrapper agent = (DrmAgentWrapper) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{DrmAgentWrapper.class},
                (proxy, method, args) -> {
                    ((SecureDeviceCheckCallback) args[1]).onCompleted(new SecureDeviceResult());
                    return null;
                });
        new ObmeLiaDeviceChecker(app, agent, true).isSecureDevice(null);
        // The emulated network is mobile data, and the user has turned the mobile-data warning off.
        SkyPreferencesModule.skyPreferences().addOrUpdateBoolean(StringLookup.lookup(467), false);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 100000, 100000);
    }

    @After
    public void tearDown() {
        server.stop();
        BackendServer.paid = false;
    }

    /** Signs in on the back end and leaves the app its session cookie. */
    private void signIn(String name) throws Exception {
        customer = new Customer(server, name);
    }

    /** Buys the film (the billing stand-in set to paid); its preparation gets the entitlement of the user options. */
    private ActivityController<ConsumePreparationActivity> buyAndPlay(String assetId) throws Exception {
        JsonNode entitlement = customer.buy(assetId + "-est").path("entitlements").path(0);
        return preparation(assetId, ObjectMapperModule.objectMapper().treeToValue(entitlement, Entitlement.class),
                entitlement.path("content").path("video").path("links").path(0).path("href").asText());
    }

    private ActivityController<ConsumePreparationActivity> preparation(String assetId, Entitlement entitlement, String videoOptionsUrl) {
        AssetPlayable asset = new AssetPlayable(AssetProgress.ZERO, assetId, null, null, entitlement.getId(), null, videoOptionsUrl, "pdp", null,
                CatalogSectionType.Movies, AssetType.Programme, assetId, assetId, 0, 0, false, null, null, null);
        return Robolectric.buildActivity(ConsumePreparationActivity.class, NavigationController.getPlaybackPreparationIntent(
                RuntimeEnvironment.getApplication(), asset, entitlement, null, false, false));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The message of the one screen the preparation opened. */
    private static String message(ConsumePreparationActivity activity) {
        String body = shadowOf(activity).getNextStartedActivity().getStringExtra("dialogBody");
        assertNull(shadowOf(activity).getNextStartedActivity());
        return body;
    }

    @Test
    public void anOwnedFilmPassesEveryBlockUpToTheLicenceWhichTheAgentWithoutActivationDataRefuses() throws Exception {
        signIn("viewer");
        ConsumePreparationActivity activity = buyAndPlay("m3").setup().get();
        await(activity::isFinishing);

        assertEquals(activity.getString(R.string.errorProblemPlaying), message(activity));
        assertEquals(1, customer.call("GET", "/device/status", null).path("content").path("used").asInt());
    }

    @Test
    public void theFirstFailingBlockEndsTheChainWithItsMessage() throws Exception {
        Entitlement withoutId = ObjectMapperModule.objectMapper().readValue("{\"id\":\"\"}", Entitlement.class);
        ConsumePreparationActivity unentitled = preparation("m3", withoutId, base + "/video/options/e0/m3").setup().get();
        await(unentitled::isFinishing);
        assertEquals(unentitled.getString(R.string.deeplinkErrorNoEntitlementPlayDetail), message(unentitled));

        // Signed out, the back end refuses the device status.
        Entitlement entitlement = ObjectMapperModule.objectMapper().readValue("{\"id\":\"e1\"}", Entitlement.class);
        ConsumePreparationActivity signedOut = preparation("m3", entitlement, base + "/video/options/e1/m3").setup().get();
        await(signedOut::isFinishing);
        assertEquals(signedOut.getString(R.string.genericANetworkConnectionIsRequired), message(signedOut));

        // An adult title asks for the minor-protection PIN to be set up and waits for the answer.
        signIn("parent");
        ConsumePreparationActivity adult = buyAndPlay("m4").setup().get();
        await(() -> shadowOf(adult).peekNextStartedActivity() != null);
        assertEquals(adult.getString(R.string.minorProtectionPin_alertMessage), message(adult));
        assertFalse(adult.isFinishing());

        signIn("family");
        for (int i = 1; i <= 4; i++) {
            customer.call("PUT", "/device", "{\"deviceId\":\"other" + i + "\"}");
        }
        ActivityController<ConsumePreparationActivity> limited = buyAndPlay("m3");
        limited.setup();
        await(() -> limited.get().getFragmentManager().findFragmentByTag("DEVICE_LIMIT_DIALOG_TAG") != null);
        assertEquals(limited.get().getString(R.string.deviceLimitReached),
                limited.get().getFragmentManager().findFragmentByTag("DEVICE_LIMIT_DIALOG_TAG").getArguments().getString("title"));
        assertEquals(4, customer.call("GET", "/device/status", null).path("content").path("used").asInt());
    }
}
